/*
 * Carries an account name, password, app key and extra string; dispatch forwards all four, in
 * constructor order, with the inherited response to mService.validateAccount.
 */
package com.aliyun.ams.tyid;

import android.os.Handler;

class ValidateAccountFullCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String accountName;
    private final String passwd;
    private final String appKey;
    private final String extra;

    ValidateAccountFullCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback, String accountName, String passwd, String appKey, String extra) {
        manager.super(handler, callback);
        this.manager = manager;
        this.accountName = accountName;
        this.passwd = passwd;
        this.appKey = appKey;
        this.extra = extra;
    }

    @Override
    public void dispatch() {
        // All four are Strings, so swapping two here would still compile.
        this.manager.mService.validateAccount(this.response, this.accountName, this.passwd, this.appKey, this.extra);
    }
}
