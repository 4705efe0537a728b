/*
 * Stores one service id and, on dispatch, passes it with the inherited response to
 * mService.getServiceAccount, reading mService from the manager only then.
 */
package com.aliyun.ams.tyid;

import android.os.Handler;

class GetServiceAccountCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String serviceId;

    GetServiceAccountCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback, String serviceId) {
        manager.super(handler, callback);
        this.manager = manager;
        this.serviceId = serviceId;
    }

    @Override
    public void dispatch() {
        this.manager.mService.getServiceAccount(this.response, this.serviceId);
    }
}
