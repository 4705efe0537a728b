package com.aliyun.ams.tyid;

import android.os.Handler;

class ChangePasswordWithOldTask extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String oldPasswd;
    private final String newPasswd;

    ChangePasswordWithOldTask(TYIDManager manager, Handler handler, TYIDManagerCallback callback, String oldPasswd, String newPasswd) {
        manager.super(handler, callback);
        this.manager = manager;
        this.oldPasswd = oldPasswd;
        this.newPasswd = newPasswd;
    }

    @Override
    public void dispatch() {
        this.manager.mService.changePassword(this.response, this.oldPasswd, this.newPasswd);
    }
}
