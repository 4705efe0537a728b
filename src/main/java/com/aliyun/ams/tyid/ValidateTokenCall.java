/*
 * Parameterless request; dispatch hands the inherited response to mService.yunosValidateToken on
 * the manager stored at construction.
 */
package com.aliyun.ams.tyid;

import android.os.Handler;

class ValidateTokenCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;

    ValidateTokenCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback) {
        manager.super(handler, callback);
        this.manager = manager;
    }

    @Override
    public void dispatch() {
        this.manager.mService.yunosValidateToken(this.response);
    }
}
