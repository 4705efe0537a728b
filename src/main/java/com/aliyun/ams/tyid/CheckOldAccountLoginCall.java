/*
 * Captures a login id and password when built and, on dispatch, passes them in that order plus the
 * inherited response to mService.yunosCheckOldAccountLogin on the manager it was bound to.
 */
package com.aliyun.ams.tyid;

import android.os.Handler;

class CheckOldAccountLoginCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String loginId;
    private final String password;

    CheckOldAccountLoginCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback, String loginId, String password) {
        manager.super(handler, callback);
        this.manager = manager;
        this.loginId = loginId;
        this.password = password;
    }

    @Override
    public void dispatch() {
        this.manager.mService.yunosCheckOldAccountLogin(this.response, this.loginId, this.password);
    }
}
