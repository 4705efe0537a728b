/*
 * No request data; dispatch hands the inherited response to mService.yunosGetSmsGateway of the
 * manager bound in the constructor.
 */
package com.aliyun.ams.tyid;

import android.os.Handler;

class GetSmsGatewayCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;

    GetSmsGatewayCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback) {
        manager.super(handler, callback);
        this.manager = manager;
    }

    @Override
    public void dispatch() {
        this.manager.mService.yunosGetSmsGateway(this.response);
    }
}
