package com.aliyun.ams.tyid;

import android.os.Handler;

class ChangePasswordTask extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String passwd;

    ChangePasswordTask(TYIDManager manager, Handler handler, TYIDManagerCallback callback, String passwd) {
        manager.super(handler, callback);
        this.manager = manager;
        this.passwd = passwd;
    }

    @Override
    public void dispatch() {
        this.manager.mService.changePassword(this.response, this.passwd);
    }
}
