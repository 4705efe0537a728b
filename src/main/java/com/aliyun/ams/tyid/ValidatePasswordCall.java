/*
 * Keeps one password value; dispatch passes it with the inherited response to
 * mService.yunosValidatePassword, reading mService from the manager at that time.
 */
package com.aliyun.ams.tyid;

import android.os.Handler;

class ValidatePasswordCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String password;

    ValidatePasswordCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback, String password) {
        manager.super(handler, callback);
        this.manager = manager;
        this.password = password;
    }

    @Override
    public void dispatch() {
        this.manager.mService.yunosValidatePassword(this.response, this.password);
    }
}
