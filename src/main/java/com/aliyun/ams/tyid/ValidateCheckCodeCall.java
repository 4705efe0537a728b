/*
 * Stores one check code and, on dispatch, forwards it with the inherited response to
 * mService.yunosValidateCheckCode on the manager given to the constructor.
 */
package com.aliyun.ams.tyid;

import android.os.Handler;

class ValidateCheckCodeCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String checkCode;

    ValidateCheckCodeCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback, String checkCode) {
        manager.super(handler, callback);
        this.manager = manager;
        this.checkCode = checkCode;
    }

    @Override
    public void dispatch() {
        this.manager.mService.yunosValidateCheckCode(this.response, this.checkCode);
    }
}
