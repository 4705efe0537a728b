// Stand-in (outside code): the DRM engine's (Wasabi) checked error, carrying its result code.
package com.intertrust.wasabi;

public class ErrorCodeException extends Exception {

    /** The stand-in engine is never personalized (its personalization service always refuses). */
    public static final int NOT_PERSONALIZED = -55100;

    private final int errorCode;

    public ErrorCodeException(int errorCode, String message) {
        super(message + " (" + errorCode + ")");
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
