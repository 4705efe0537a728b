package com.aliyun.ams.tyid;

import android.os.Handler;

class ChangePasswordTask extends TYIDManager.ServiceFuture {
    final TYIDManager manager;

    ChangePasswordTask(TYIDManager manager, Handler handler, TYIDManagerCallback callback) {
        manager.super(handler, callback);
        this.manager = manager;
    }

    @Override
    public void dispatch() {
        this.manager.mService.changePassword(this.response);
    }
}
