/*
 * Stores an account and password; dispatch passes them after the inherited response to
 * mService.login, with null for that method's last two arguments.
 */
package com.aliyun.ams.tyid;

import android.os.Handler;

class LoginWithPasswordCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String account;
    private final String password;

    LoginWithPasswordCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback, String account, String password) {
        manager.super(handler, callback);
        this.manager = manager;
        this.account = account;
        this.password = password;
    }

    @Override
    public void dispatch() {
        this.manager.mService.login(this.response, this.account, this.password, null, null);
    }
}
