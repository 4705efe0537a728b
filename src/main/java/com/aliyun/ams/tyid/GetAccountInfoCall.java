/*
 * Requests account info with no arguments: dispatch hands the inherited response to
 * mService.getAccountInfo of the manager bound in the constructor.
 */
package com.aliyun.ams.tyid;

import android.os.Handler;

class GetAccountInfoCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;

    GetAccountInfoCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback) {
        manager.super(handler, callback);
        this.manager = manager;
    }

    @Override
    public void dispatch() {
        this.manager.mService.getAccountInfo(this.response);
    }
}
