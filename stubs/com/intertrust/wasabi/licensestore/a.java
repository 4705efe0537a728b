// Stand-in (outside code): a licence of the DRM engine's (Wasabi) licence store.
package com.intertrust.wasabi.licensestore;

public class a {
}
