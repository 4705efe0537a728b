/*
 * Keeps a login id and a mobile id and, on dispatch, passes them in that order with the inherited
 * response to mService.yunosCheckIDForLogin. Both are Strings, so the compiler does not check
 * their order.
 */
package com.aliyun.ams.tyid;

import android.os.Handler;

class CheckIdForLoginCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String loginId;
    private final String mobileId;

    CheckIdForLoginCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback, String loginId, String mobileId) {
        manager.super(handler, callback);
        this.manager = manager;
        this.loginId = loginId;
        this.mobileId = mobileId;
    }

    @Override
    public void dispatch() {
        this.manager.mService.yunosCheckIDForLogin(this.response, this.loginId, this.mobileId);
    }
}
