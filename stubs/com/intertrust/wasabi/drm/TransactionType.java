// Stand-in (outside code): the DRM engine's (Wasabi) kinds of server transaction.
package com.intertrust.wasabi.drm;

public enum TransactionType {
    PERSONALIZATION, LICENSE_ACQUISITION
}
