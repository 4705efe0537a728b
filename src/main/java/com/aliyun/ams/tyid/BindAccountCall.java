/*
 * Holds the arguments of a bind-account request and, on dispatch, passes them with the inherited
 * response to mService.bindAccount in constructor order.
 */
package com.aliyun.ams.tyid;

import android.os.Handler;

class BindAccountCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String serviceId;
    private final String account;
    private final String password;
    private final int confirmed;

    BindAccountCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback, String serviceId, String account, String password, int confirmed) {
        // ServiceFuture is an inner class of TYIDManager, so this qualified super call makes the
        // given manager its enclosing instance.
        manager.super(handler, callback);
        this.manager = manager;
        this.serviceId = serviceId;
        this.account = account;
        this.password = password;
        this.confirmed = confirmed;
    }

    @Override
    public void dispatch() {
        this.manager.mService.bindAccount(this.response, this.serviceId, this.account, this.password, this.confirmed);
    }
}
