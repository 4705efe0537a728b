package com.aliyun.ams.tyid;

import android.os.Handler;

/**
 * Sends four strings to validateAccount, unlike ValidateAccountCall, which sends three to
 * yunosValidateAccount. The order at dispatch matches the constructor.
 */
class ValidateAccountFullCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String first;
    private final String second;
    private final String third;
    private final String fourth;

    ValidateAccountFullCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback, String first, String second, String third, String fourth) {
        manager.super(handler, callback);
        this.manager = manager;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public void dispatch() {
        this.manager.mService.validateAccount(this.response, this.first, this.second, this.third, this.fourth);
    }
}
