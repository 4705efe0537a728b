/*
 * Keeps a mobile id and a url and, on dispatch, passes them in that order after the inherited
 * response to mService.yunosGetMobileCode on the stored manager.
 */
package com.aliyun.ams.tyid;

import android.os.Handler;

class GetMobileCodeCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String mobileId;
    private final String url;

    GetMobileCodeCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback, String mobileId, String url) {
        manager.super(handler, callback);
        this.manager = manager;
        this.mobileId = mobileId;
        this.url = url;
    }

    @Override
    public void dispatch() {
        this.manager.mService.yunosGetMobileCode(this.response, this.mobileId, this.url);
    }
}
