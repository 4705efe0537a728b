// Stand-in (outside code): the DRM engine (Wasabi) under its short name. Its personalization and
// licence servers always refuse: the engine is never personalized and no token is ever accepted.
package com.intertrust.wasabi.drm;

import com.intertrust.wasabi.ErrorCodeException;

public class a {

    private TransactionListener listener;

    public a() throws ErrorCodeException {
    }

    public void a(TransactionListener listener) throws ErrorCodeException {
        this.listener = listener;
    }

    /** Whether the device is personalized: never. */
    public boolean b() throws ErrorCodeException {
        return false;
    }

    /** Personalizes the device: refused. */
    public void a(String personalizationToken) throws ErrorCodeException {
        refuse(TransactionType.PERSONALIZATION);
    }

    /** Processes a licence-acquisition token: refused. */
    public void b(String token) throws ErrorCodeException {
        refuse(TransactionType.LICENSE_ACQUISITION);
    }

    /** Closes the engine. */
    public void a() throws ErrorCodeException {
        listener = null;
    }

    private void refuse(TransactionType type) throws ErrorCodeException {
        int code = ErrorCodeException.NOT_PERSONALIZED;
        if (listener != null) {
            listener.onTransactionBegin(type);
            listener.onTransactionEnd(type, code, "refused", null);
        }
        throw new ErrorCodeException(code, type + " refused");
    }
}
