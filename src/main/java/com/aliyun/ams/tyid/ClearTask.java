package com.aliyun.ams.tyid;

import android.os.Handler;

class ClearTask extends TYIDManager.ServiceFuture {
    final TYIDManager manager;

    ClearTask(TYIDManager manager, Handler handler, TYIDManagerCallback callback) {
        manager.super(handler, callback);
        this.manager = manager;
    }

    @Override
    public void dispatch() {
        this.manager.mService.clear(this.response);
    }
}
