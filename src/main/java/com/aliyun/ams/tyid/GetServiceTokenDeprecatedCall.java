/*
 * Takes only a service id, with no reason; dispatch forwards it and the inherited response to
 * mService.getServiceToken_Deprecated on the manager given at construction.
 */
package com.aliyun.ams.tyid;

import android.os.Handler;

class GetServiceTokenDeprecatedCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String serviceId;

    GetServiceTokenDeprecatedCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback, String serviceId) {
        manager.super(handler, callback);
        this.manager = manager;
        this.serviceId = serviceId;
    }

    @Override
    public void dispatch() {
        this.manager.mService.getServiceToken_Deprecated(this.response, this.serviceId);
    }
}
