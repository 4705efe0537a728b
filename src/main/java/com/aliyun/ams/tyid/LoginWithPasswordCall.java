package com.aliyun.ams.tyid;

import android.os.Handler;

class LoginWithPasswordCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String first;
    private final String second;

    LoginWithPasswordCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback, String first, String second) {
        manager.super(handler, callback);
        this.manager = manager;
        this.first = first;
        this.second = second;
    }

    @Override
    public void dispatch() {
        // Reuses the general login entry point. The last two arguments are always null for this
        // call.
        this.manager.mService.login(this.response, this.first, this.second, null, null);
    }
}
