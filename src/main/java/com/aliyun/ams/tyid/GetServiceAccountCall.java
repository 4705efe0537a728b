package com.aliyun.ams.tyid;

import android.os.Handler;

/**
 * Holds one string and forwards it unchanged to getServiceAccount when dispatched.
 */
class GetServiceAccountCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String argument;

    GetServiceAccountCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback, String argument) {
        manager.super(handler, callback);
        this.manager = manager;
        this.argument = argument;
    }

    @Override
    public void dispatch() {
        this.manager.mService.getServiceAccount(this.response, this.argument);
    }
}
