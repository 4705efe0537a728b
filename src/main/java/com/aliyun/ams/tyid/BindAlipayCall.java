package com.aliyun.ams.tyid;

import android.os.Handler;

/**
 * Holds one string and forwards it unchanged to bindAlipay on dispatch.
 */
class BindAlipayCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String argument;

    BindAlipayCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback, String argument) {
        manager.super(handler, callback);
        this.manager = manager;
        this.argument = argument;
    }

    @Override
    public void dispatch() {
        this.manager.mService.bindAlipay(this.response, this.argument);
    }
}
