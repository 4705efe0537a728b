/*
 * Service future whose dispatch() calls mService.unbindMobile with only the inherited response;
 * manager.super makes that manager its enclosing instance.
 */
package com.aliyun.ams.tyid;

import android.os.Handler;

class UnbindMobileTask extends TYIDManager.ServiceFuture {
    final TYIDManager manager;

    UnbindMobileTask(TYIDManager manager, Handler handler, TYIDManagerCallback callback) {
        manager.super(handler, callback);
        this.manager = manager;
    }

    @Override
    public void dispatch() {
        manager.mService.unbindMobile(response);
    }
}
