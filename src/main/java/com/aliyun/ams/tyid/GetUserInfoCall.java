/*
 * Carries no arguments; dispatch forwards the inherited response to mService.yunosGetUserInfo on
 * the manager it was built with.
 */
package com.aliyun.ams.tyid;

import android.os.Handler;

class GetUserInfoCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;

    GetUserInfoCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback) {
        manager.super(handler, callback);
        this.manager = manager;
    }

    @Override
    public void dispatch() {
        this.manager.mService.yunosGetUserInfo(this.response);
    }
}
