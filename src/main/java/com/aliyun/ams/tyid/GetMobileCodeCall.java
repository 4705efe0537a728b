package com.aliyun.ams.tyid;

import android.os.Handler;

/**
 * Forwards two strings to yunosGetMobileCode in constructor order, with the inherited response
 * passed ahead of them.
 */
class GetMobileCodeCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String first;
    private final String second;

    GetMobileCodeCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback, String first, String second) {
        manager.super(handler, callback);
        this.manager = manager;
        this.first = first;
        this.second = second;
    }

    @Override
    public void dispatch() {
        this.manager.mService.yunosGetMobileCode(this.response, this.first, this.second);
    }
}
