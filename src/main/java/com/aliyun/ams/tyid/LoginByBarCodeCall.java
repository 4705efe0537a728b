/*
 * Keeps one bar code string and, on dispatch, forwards it with the inherited response to
 * mService.yunosLoginByBarCode on the bound manager.
 */
package com.aliyun.ams.tyid;

import android.os.Handler;

class LoginByBarCodeCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String barCode;

    LoginByBarCodeCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback, String barCode) {
        manager.super(handler, callback);
        this.manager = manager;
        this.barCode = barCode;
    }

    @Override
    public void dispatch() {
        this.manager.mService.yunosLoginByBarCode(this.response, this.barCode);
    }
}
