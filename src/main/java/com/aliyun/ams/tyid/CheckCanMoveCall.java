/*
 * Takes no request data; dispatch only hands the inherited response to mService.yunosCheckCanMove
 * on the manager given at construction.
 */
package com.aliyun.ams.tyid;

import android.os.Handler;

class CheckCanMoveCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;

    CheckCanMoveCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback) {
        manager.super(handler, callback);
        this.manager = manager;
    }

    @Override
    public void dispatch() {
        this.manager.mService.yunosCheckCanMove(this.response);
    }
}
