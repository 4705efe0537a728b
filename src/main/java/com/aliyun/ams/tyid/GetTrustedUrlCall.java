package com.aliyun.ams.tyid;

import android.os.Handler;

/**
 * Forwards two strings to getTrustedURL in constructor order. No value is checked or altered
 * before dispatch.
 */
class GetTrustedUrlCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String first;
    private final String second;

    GetTrustedUrlCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback, String first, String second) {
        manager.super(handler, callback);
        this.manager = manager;
        this.first = first;
        this.second = second;
    }

    @Override
    public void dispatch() {
        this.manager.mService.getTrustedURL(this.response, this.first, this.second);
    }
}
