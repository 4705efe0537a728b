/*
 * Carries one Alipay user id and, on dispatch, forwards it with the inherited response to
 * mService.bindAlipay on the manager passed to the constructor.
 */
package com.aliyun.ams.tyid;

import android.os.Handler;

class BindAlipayCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String alipayUserId;

    BindAlipayCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback, String alipayUserId) {
        manager.super(handler, callback);
        this.manager = manager;
        this.alipayUserId = alipayUserId;
    }

    @Override
    public void dispatch() {
        this.manager.mService.bindAlipay(this.response, this.alipayUserId);
    }
}
