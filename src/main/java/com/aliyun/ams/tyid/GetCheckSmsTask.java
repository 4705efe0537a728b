/*
 * Service future bound to manager through the qualified super call; dispatch() passes the
 * inherited response and the mobile string given at construction to mService.getCheckSMS.
 */
package com.aliyun.ams.tyid;

import android.os.Handler;

class GetCheckSmsTask extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String mobile;

    GetCheckSmsTask(TYIDManager manager, Handler handler, TYIDManagerCallback callback, String mobile) {
        manager.super(handler, callback);
        this.manager = manager;
        this.mobile = mobile;
    }

    @Override
    public void dispatch() {
        manager.mService.getCheckSMS(response, mobile);
    }

}
