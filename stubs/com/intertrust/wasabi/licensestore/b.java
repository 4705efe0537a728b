// Stand-in (outside code): the DRM engine's (Wasabi) licence store under its short name. It is
// always empty: lookups find nothing and no licence is ever added.
package com.intertrust.wasabi.licensestore;

import com.intertrust.wasabi.ErrorCodeException;

public class b {

    private boolean open;

    public b() throws ErrorCodeException {
    }

    /** Opens the store. */
    public void b() throws ErrorCodeException {
        open = true;
    }

    /** The licences of the given contents: none. */
    public a[] a(String[] contentIds) throws ErrorCodeException {
        if (!open) {
            throw new ErrorCodeException(-1, "licence store not open");
        }
        return new a[0];
    }

    /** Adds licence data: refused, the engine is not personalized. */
    public void a(String licenseData, String tag) throws ErrorCodeException {
        throw new ErrorCodeException(ErrorCodeException.NOT_PERSONALIZED, "licence refused");
    }

    /** Closes the store. */
    public void a() throws ErrorCodeException {
        open = false;
    }
}
