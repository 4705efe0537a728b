/*
 * Holds an Alipay user id, token and url; dispatch passes them in that order after the inherited
 * response to mService.loginAlipay on the stored manager.
 */
package com.aliyun.ams.tyid;

import android.os.Handler;

class LoginAlipayCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String alipayUserId;
    private final String alipayToken;
    private final String url;

    LoginAlipayCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback, String alipayUserId, String alipayToken, String url) {
        manager.super(handler, callback);
        this.manager = manager;
        this.alipayUserId = alipayUserId;
        this.alipayToken = alipayToken;
        this.url = url;
    }

    @Override
    public void dispatch() {
        // The final argument is the constant true, so callers of this class cannot choose it.
        this.manager.mService.loginAlipay(this.response, this.alipayUserId, this.alipayToken, this.url, true);
    }
}
