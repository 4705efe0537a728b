/*
 * Keeps one app key and, on dispatch, forwards it with the inherited response to
 * mService.yunosGetToken on the manager supplied to the constructor.
 */
package com.aliyun.ams.tyid;

import android.os.Handler;

class GetTokenCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String appKey;

    GetTokenCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback, String appKey) {
        manager.super(handler, callback);
        this.manager = manager;
        this.appKey = appKey;
    }

    @Override
    public void dispatch() {
        this.manager.mService.yunosGetToken(this.response, this.appKey);
    }
}
