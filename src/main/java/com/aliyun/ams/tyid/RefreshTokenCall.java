/*
 * Holds no request data; dispatch passes the inherited response to mService.yunosRefreshToken of
 * the manager stored at construction.
 */
package com.aliyun.ams.tyid;

import android.os.Handler;

class RefreshTokenCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;

    RefreshTokenCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback) {
        manager.super(handler, callback);
        this.manager = manager;
    }

    @Override
    public void dispatch() {
        this.manager.mService.yunosRefreshToken(this.response);
    }
}
