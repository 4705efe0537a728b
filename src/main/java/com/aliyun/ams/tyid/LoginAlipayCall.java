package com.aliyun.ams.tyid;

import android.os.Handler;

class LoginAlipayCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String first;
    private final String second;
    private final String third;

    LoginAlipayCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback, String first, String second, String third) {
        manager.super(handler, callback);
        this.manager = manager;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void dispatch() {
        // The three strings go in constructor order, and the trailing flag is always true. Callers
        // cannot change it through this class.
        this.manager.mService.loginAlipay(this.response, this.first, this.second, this.third, true);
    }
}
