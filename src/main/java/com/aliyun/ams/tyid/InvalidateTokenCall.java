/*
 * Parameterless request; dispatch only hands the inherited response to
 * mService.yunosInvalidateToken of the manager stored at construction.
 */
package com.aliyun.ams.tyid;

import android.os.Handler;

class InvalidateTokenCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;

    InvalidateTokenCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback) {
        manager.super(handler, callback);
        this.manager = manager;
    }

    @Override
    public void dispatch() {
        this.manager.mService.yunosInvalidateToken(this.response);
    }
}
