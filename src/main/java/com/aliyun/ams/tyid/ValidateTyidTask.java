package com.aliyun.ams.tyid;

import android.os.Handler;

class ValidateTyidTask extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String loginId;

    ValidateTyidTask(TYIDManager manager, Handler handler, TYIDManagerCallback callback, String loginId) {
        manager.super(handler, callback);
        this.manager = manager;
        this.loginId = loginId;
    }

    @Override
    public void dispatch() {
        this.manager.mService.validateTyid(this.response, this.loginId);
    }
}
