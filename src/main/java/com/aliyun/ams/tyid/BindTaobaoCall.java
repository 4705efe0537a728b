package com.aliyun.ams.tyid;

import android.os.Handler;

/**
 * Forwards two strings to bindTaobao, keeping the order the constructor received them in.
 */
class BindTaobaoCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String first;
    private final String second;

    BindTaobaoCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback, String first, String second) {
        manager.super(handler, callback);
        this.manager = manager;
        this.first = first;
        this.second = second;
    }

    @Override
    public void dispatch() {
        this.manager.mService.bindTaobao(this.response, this.first, this.second);
    }
}
