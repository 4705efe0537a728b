/*
 * Parameterless request whose dispatch forwards the inherited response to
 * mService.queryFastRegister on the manager supplied to the constructor.
 */
package com.aliyun.ams.tyid;

import android.os.Handler;

class QueryFastRegisterCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;

    QueryFastRegisterCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback) {
        manager.super(handler, callback);
        this.manager = manager;
    }

    @Override
    public void dispatch() {
        this.manager.mService.queryFastRegister(this.response);
    }
}
