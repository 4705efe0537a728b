/*
 * Wraps a single url; dispatch forwards it with the inherited response to
 * mService.yunosGetMobileNumAndCode on the manager bound at construction.
 */
package com.aliyun.ams.tyid;

import android.os.Handler;

class GetMobileNumAndCodeCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String url;

    GetMobileNumAndCodeCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback, String url) {
        manager.super(handler, callback);
        this.manager = manager;
        this.url = url;
    }

    @Override
    public void dispatch() {
        this.manager.mService.yunosGetMobileNumAndCode(this.response, this.url);
    }
}
