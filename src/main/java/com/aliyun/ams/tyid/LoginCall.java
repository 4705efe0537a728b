/*
 * Captures five strings for a login request; dispatch passes loginId, mobileId, seed, api and
 * securityDevice in that order after the inherited response to mService.yunosLogin.
 */
package com.aliyun.ams.tyid;

import android.os.Handler;

class LoginCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String loginId;
    private final String mobileId;
    private final String seed;
    private final String api;
    private final String securityDevice;

    LoginCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback, String loginId, String mobileId, String seed, String api, String securityDevice) {
        manager.super(handler, callback);
        this.manager = manager;
        this.loginId = loginId;
        this.mobileId = mobileId;
        this.seed = seed;
        this.api = api;
        this.securityDevice = securityDevice;
    }

    @Override
    public void dispatch() {
        // Every argument is a String, so a reordering here would still compile.
        this.manager.mService.yunosLogin(this.response, this.loginId, this.mobileId, this.seed, this.api, this.securityDevice);
    }
}
