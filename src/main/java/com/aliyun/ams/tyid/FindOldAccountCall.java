/*
 * Has no request data; dispatch passes the inherited response to mService.yunosFindOldAccount on
 * the manager supplied at construction.
 */
package com.aliyun.ams.tyid;

import android.os.Handler;

class FindOldAccountCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;

    FindOldAccountCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback) {
        manager.super(handler, callback);
        this.manager = manager;
    }

    @Override
    public void dispatch() {
        this.manager.mService.yunosFindOldAccount(this.response);
    }
}
