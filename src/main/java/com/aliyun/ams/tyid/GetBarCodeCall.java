/*
 * No request data is kept; dispatch only passes the inherited response to mService.yunosGetBarCode
 * on the bound manager.
 */
package com.aliyun.ams.tyid;

import android.os.Handler;

class GetBarCodeCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;

    GetBarCodeCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback) {
        manager.super(handler, callback);
        this.manager = manager;
    }

    @Override
    public void dispatch() {
        this.manager.mService.yunosGetBarCode(this.response);
    }
}
