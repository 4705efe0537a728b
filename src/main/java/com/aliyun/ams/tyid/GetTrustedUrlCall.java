/*
 * Stores a service id and a source url; dispatch passes them in that order, after the inherited
 * response, to mService.getTrustedURL on the bound manager.
 */
package com.aliyun.ams.tyid;

import android.os.Handler;

class GetTrustedUrlCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String serviceId;
    private final String srcUrl;

    GetTrustedUrlCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback, String serviceId, String srcUrl) {
        manager.super(handler, callback);
        this.manager = manager;
        this.serviceId = serviceId;
        this.srcUrl = srcUrl;
    }

    @Override
    public void dispatch() {
        this.manager.mService.getTrustedURL(this.response, this.serviceId, this.srcUrl);
    }
}
