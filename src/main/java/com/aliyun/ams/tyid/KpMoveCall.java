/*
 * Stores a password value and, on dispatch, passes it with the inherited response to
 * mService.yunosKPMove on the manager given to the constructor.
 */
package com.aliyun.ams.tyid;

import android.os.Handler;

class KpMoveCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String password;

    KpMoveCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback, String password) {
        manager.super(handler, callback);
        this.manager = manager;
        this.password = password;
    }

    @Override
    public void dispatch() {
        this.manager.mService.yunosKPMove(this.response, this.password);
    }
}
