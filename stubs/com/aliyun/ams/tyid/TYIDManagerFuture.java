// Stand-in of the TV platform sign-in SDK's future type (outside code).
package com.aliyun.ams.tyid;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public interface TYIDManagerFuture<T> {
    T getResult() throws TYIDException, IOException;

    T getResult(long timeout, TimeUnit unit) throws TYIDException, IOException;
}
