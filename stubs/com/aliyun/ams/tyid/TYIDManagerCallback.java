// Stand-in of the TV platform sign-in SDK's callback type (outside code).
package com.aliyun.ams.tyid;

public interface TYIDManagerCallback<T> {
    void run(TYIDManagerFuture<T> future);
}
