/*
 * Holds a service id and a reason string; dispatch passes them, service id first, with the
 * inherited response to the two-argument mService.getServiceToken on the stored manager.
 */
package com.aliyun.ams.tyid;

import android.os.Handler;

class GetServiceTokenCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String serviceId;
    private final String reason;

    GetServiceTokenCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback, String serviceId, String reason) {
        manager.super(handler, callback);
        this.manager = manager;
        this.serviceId = serviceId;
        this.reason = reason;
    }

    @Override
    public void dispatch() {
        this.manager.mService.getServiceToken(this.response, this.serviceId, this.reason);
    }
}
