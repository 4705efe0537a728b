/*
 * No arguments are kept; dispatch hands the inherited response to mService.logout on the manager
 * bound at construction.
 */
package com.aliyun.ams.tyid;

import android.os.Handler;

class LogoutCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;

    LogoutCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback) {
        manager.super(handler, callback);
        this.manager = manager;
    }

    @Override
    public void dispatch() {
        this.manager.mService.logout(this.response);
    }
}
