/*
 * Stores an account and password and, on dispatch, passes both with the inherited response to
 * mService.bindTaobao; mService is looked up on the manager only when dispatch runs.
 */
package com.aliyun.ams.tyid;

import android.os.Handler;

class BindTaobaoCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String account;
    private final String password;

    BindTaobaoCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback, String account, String password) {
        manager.super(handler, callback);
        this.manager = manager;
        this.account = account;
        this.password = password;
    }

    @Override
    public void dispatch() {
        this.manager.mService.bindTaobao(this.response, this.account, this.password);
    }
}
