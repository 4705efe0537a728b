/*
 * Holds func, mobileId and loginId and, on dispatch, passes them in that order after the inherited
 * response to mService.yunosValidateAccount on the manager bound at construction.
 */
package com.aliyun.ams.tyid;

import android.os.Handler;

class ValidateAccountCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String func;
    private final String mobileId;
    private final String loginId;

    ValidateAccountCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback, String func, String mobileId, String loginId) {
        manager.super(handler, callback);
        this.manager = manager;
        this.func = func;
        this.mobileId = mobileId;
        this.loginId = loginId;
    }

    @Override
    public void dispatch() {
        this.manager.mService.yunosValidateAccount(this.response, this.func, this.mobileId, this.loginId);
    }
}
