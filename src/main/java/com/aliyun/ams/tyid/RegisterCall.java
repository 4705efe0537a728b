/*
 * Keeps a login id, password and url; dispatch sends them in that order, after the inherited
 * response, to mService.yunosRegister on the manager given at construction.
 */
package com.aliyun.ams.tyid;

import android.os.Handler;

class RegisterCall extends TYIDManager.ServiceFuture {
    private final String loginId;
    private final String password;
    private final String url;
    final TYIDManager manager;

    RegisterCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback, String loginId, String password, String url) {
        manager.super(handler, callback);
        this.manager = manager;
        this.loginId = loginId;
        this.password = password;
        this.url = url;
    }

    @Override
    public void dispatch() {
        this.manager.mService.yunosRegister(this.response, this.loginId, this.password, this.url);
    }
}
