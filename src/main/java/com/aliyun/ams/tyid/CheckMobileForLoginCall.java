/*
 * Wraps one mobile value; dispatch forwards it with the inherited response to
 * mService.yunosCheckMobileForLogin, reading mService from the manager at that time.
 */
package com.aliyun.ams.tyid;

import android.os.Handler;

class CheckMobileForLoginCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String mobile;

    CheckMobileForLoginCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback, String mobile) {
        manager.super(handler, callback);
        this.manager = manager;
        this.mobile = mobile;
    }

    @Override
    public void dispatch() {
        this.manager.mService.yunosCheckMobileForLogin(this.response, this.mobile);
    }
}
