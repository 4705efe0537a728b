/*
 * Needs no parameters; dispatch forwards only the inherited response to
 * mService.getAliServiceList, looking mService up on the stored manager at that moment.
 */
package com.aliyun.ams.tyid;

import android.os.Handler;

class GetAliServiceListCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;

    GetAliServiceListCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback) {
        manager.super(handler, callback);
        this.manager = manager;
    }

    @Override
    public void dispatch() {
        this.manager.mService.getAliServiceList(this.response);
    }
}
