package com.aliyun.ams.tyid;

import android.os.Handler;

/**
 * Sends its three strings to yunosRegister in the order the constructor received them.
 */
class RegisterCall extends TYIDManager.ServiceFuture {
    private final String first;
    private final String second;
    private final String third;
    final TYIDManager manager;

    RegisterCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback, String first, String second, String third) {
        // ServiceFuture is an inner class, so the manager is named as its enclosing instance.
        manager.super(handler, callback);
        this.manager = manager;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void dispatch() {
        this.manager.mService.yunosRegister(this.response, this.first, this.second, this.third);
    }
}
