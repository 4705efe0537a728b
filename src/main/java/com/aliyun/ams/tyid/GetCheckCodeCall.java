/*
 * Holds no arguments; dispatch forwards the inherited response to mService.yunosGetCheckCode on
 * the manager supplied to the constructor.
 */
package com.aliyun.ams.tyid;

import android.os.Handler;

class GetCheckCodeCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;

    GetCheckCodeCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback) {
        manager.super(handler, callback);
        this.manager = manager;
    }

    @Override
    public void dispatch() {
        this.manager.mService.yunosGetCheckCode(this.response);
    }
}
