package com.aliyun.ams.tyid;

import android.os.Handler;

/**
 * Forwards two strings to yunosCheckMobileCode in constructor order. Nothing is checked here, so
 * null or empty values reach the service.
 */
class CheckMobileCodeCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String first;
    private final String second;

    CheckMobileCodeCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback, String first, String second) {
        manager.super(handler, callback);
        this.manager = manager;
        this.first = first;
        this.second = second;
    }

    @Override
    public void dispatch() {
        this.manager.mService.yunosCheckMobileCode(this.response, this.first, this.second);
    }
}
