/*
 * Stores a bar code and a login id; dispatch passes them, bar code first, with the inherited
 * response to mService.yunosSendBarCode on the stored manager.
 */
package com.aliyun.ams.tyid;

import android.os.Handler;

class SendBarCodeCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String barCode;
    private final String loginId;

    SendBarCodeCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback, String barCode, String loginId) {
        manager.super(handler, callback);
        this.manager = manager;
        this.barCode = barCode;
        this.loginId = loginId;
    }

    @Override
    public void dispatch() {
        this.manager.mService.yunosSendBarCode(this.response, this.barCode, this.loginId);
    }
}
