/*
 * Service future holding an Alipay user id, token and URL; dispatch() forwards them, after the
 * inherited response, to mService.loginAlipay.
 */
package com.aliyun.ams.tyid;

import android.os.Handler;

class LoginAlipayTask extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String alipayUserId;
    private final String alipayToken;
    private final String url;

    LoginAlipayTask(TYIDManager manager, Handler handler, TYIDManagerCallback callback,
            String alipayUserId, String alipayToken, String url) {
        manager.super(handler, callback);
        this.manager = manager;
        this.alipayUserId = alipayUserId;
        this.alipayToken = alipayToken;
        this.url = url;
    }

    @Override
    public void dispatch() {
        // The fifth argument is the literal false for every instance, so callers cannot change it
        // through this class.
        manager.mService.loginAlipay(response, alipayUserId, alipayToken, url, false);
    }
}
