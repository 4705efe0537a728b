package com.aliyun.ams.tyid;

import android.os.Handler;

/**
 * Forwards two strings to yunosSendBarCode. Their order at dispatch matches the constructor
 * parameters.
 */
class SendBarCodeCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String first;
    private final String second;

    SendBarCodeCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback, String first, String second) {
        manager.super(handler, callback);
        this.manager = manager;
        this.first = first;
        this.second = second;
    }

    @Override
    public void dispatch() {
        this.manager.mService.yunosSendBarCode(this.response, this.first, this.second);
    }
}
