/*
 * Parameterless request; dispatch passes the inherited response to mService.getCookie of the
 * manager it was constructed with.
 */
package com.aliyun.ams.tyid;

import android.os.Handler;

class GetCookieCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;

    GetCookieCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback) {
        manager.super(handler, callback);
        this.manager = manager;
    }

    @Override
    public void dispatch() {
        this.manager.mService.getCookie(this.response);
    }
}
