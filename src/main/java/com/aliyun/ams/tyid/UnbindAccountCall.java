package com.aliyun.ams.tyid;

import android.os.Handler;

class UnbindAccountCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String account;
    private final String serviceId;

    UnbindAccountCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback, String serviceId, String account) {
        manager.super(handler, callback);
        this.manager = manager;
        this.serviceId = serviceId;
        this.account = account;
    }

    @Override
    public void dispatch() {
        // The fields are declared account-then-serviceId, but dispatch passes serviceId before
        // account, matching the constructor order.
        this.manager.mService.unbindAccount(this.response, this.serviceId, this.account);
    }
}
