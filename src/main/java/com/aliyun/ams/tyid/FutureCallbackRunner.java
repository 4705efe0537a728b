/*
 * Adapts a TYIDManagerCallback to Runnable: run() hands the stored future to callback.run, so the
 * callback fires on whichever thread executes this Runnable.
 */
package com.aliyun.ams.tyid;

class FutureCallbackRunner implements Runnable {
    final TYIDManager manager;
    private final TYIDManagerCallback callback;
    private final TYIDManagerFuture future;

    FutureCallbackRunner(TYIDManager manager, TYIDManagerCallback callback, TYIDManagerFuture future) {
        this.manager = manager;
        this.callback = callback;
        this.future = future;
    }

    @Override
    public void run() {
        callback.run(future);
    }
}
