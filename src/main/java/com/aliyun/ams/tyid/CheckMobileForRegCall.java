/*
 * Wraps one mobile value for a registration check; dispatch forwards it with the inherited
 * response to mService.yunosCheckMobileForReg on the bound manager.
 */
package com.aliyun.ams.tyid;

import android.os.Handler;

class CheckMobileForRegCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String mobile;

    CheckMobileForRegCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback, String mobile) {
        manager.super(handler, callback);
        this.manager = manager;
        this.mobile = mobile;
    }

    @Override
    public void dispatch() {
        this.manager.mService.yunosCheckMobileForReg(this.response, this.mobile);
    }
}
