package com.aliyun.ams.tyid;

import android.os.Handler;

/**
 * Forwards two strings to yunosCheckIDForLogin in constructor order. The values are held unchanged
 * until dispatch runs.
 */
class CheckIdForLoginCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String first;
    private final String second;

    CheckIdForLoginCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback, String first, String second) {
        manager.super(handler, callback);
        this.manager = manager;
        this.first = first;
        this.second = second;
    }

    @Override
    public void dispatch() {
        this.manager.mService.yunosCheckIDForLogin(this.response, this.first, this.second);
    }
}
