package com.aliyun.ams.tyid;

import android.os.Handler;

class LoginAlipayTask extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String alipayId;
    private final String password;
    private final String partnerId;

    LoginAlipayTask(TYIDManager manager, Handler handler, TYIDManagerCallback callback,
            String alipayId, String password, String partnerId) {
        manager.super(handler, callback);
        this.manager = manager;
        this.alipayId = alipayId;
        this.password = password;
        this.partnerId = partnerId;
    }

    @Override
    public void dispatch() {
        // The last argument is always false for this class, and callers have no way to set it.
        manager.mService.loginAlipay(response, alipayId, password, partnerId, false);
    }
}
