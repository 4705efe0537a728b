package com.aliyun.ams.tyid;

import android.os.Handler;

/**
 * Forwards three strings to yunosValidateAccount in constructor order. ValidateAccountFullCall
 * differs: it sends four strings to validateAccount.
 */
class ValidateAccountCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String first;
    private final String second;
    private final String third;

    ValidateAccountCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback, String first, String second, String third) {
        manager.super(handler, callback);
        this.manager = manager;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void dispatch() {
        this.manager.mService.yunosValidateAccount(this.response, this.first, this.second, this.third);
    }
}
