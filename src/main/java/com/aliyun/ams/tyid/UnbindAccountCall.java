package com.aliyun.ams.tyid;

import android.os.Handler;

class UnbindAccountCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String second;
    private final String first;

    UnbindAccountCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback, String first, String second) {
        manager.super(handler, callback);
        this.manager = manager;
        this.first = first;
        this.second = second;
    }

    @Override
    public void dispatch() {
        // The fields are declared second-then-first, but dispatch passes first before second,
        // matching the constructor order.
        this.manager.mService.unbindAccount(this.response, this.first, this.second);
    }
}
