// Stand-in of the TV platform sign-in SDK's exception type (outside code). Unchecked: the client
// sneaky-throws it and callers catch it without a throws clause.
package com.aliyun.ams.tyid;

public class TYIDException extends RuntimeException {
    public TYIDException() {
    }

    public TYIDException(String message) {
        super(message);
    }

    public TYIDException(Throwable cause) {
        super(cause);
    }
}
