package com.aliyun.ams.tyid;

import android.os.Handler;

/**
 * Forwards two strings to yunosCheckOldAccountLogin in constructor order. Neither is checked
 * before dispatch.
 */
class CheckOldAccountLoginCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String first;
    private final String second;

    CheckOldAccountLoginCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback, String first, String second) {
        manager.super(handler, callback);
        this.manager = manager;
        this.first = first;
        this.second = second;
    }

    @Override
    public void dispatch() {
        this.manager.mService.yunosCheckOldAccountLogin(this.response, this.first, this.second);
    }
}
