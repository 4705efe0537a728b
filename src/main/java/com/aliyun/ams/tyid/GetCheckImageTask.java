package com.aliyun.ams.tyid;

import android.os.Handler;

class GetCheckImageTask extends TYIDManager.ServiceFuture {
    final TYIDManager manager;

    GetCheckImageTask(TYIDManager manager, Handler handler, TYIDManagerCallback callback) {
        manager.super(handler, callback);
        this.manager = manager;
    }

    @Override
    public void dispatch() {
        this.manager.mService.getCheckImageAndSession(this.response);
    }
}
