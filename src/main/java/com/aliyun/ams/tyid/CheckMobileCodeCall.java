/*
 * Stores a mobile id and the code to check; dispatch sends them, mobile id first, together with
 * the inherited response to mService.yunosCheckMobileCode on the stored manager.
 */
package com.aliyun.ams.tyid;

import android.os.Handler;

class CheckMobileCodeCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String mobileId;
    private final String code;

    CheckMobileCodeCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback, String mobileId, String code) {
        manager.super(handler, callback);
        this.manager = manager;
        this.mobileId = mobileId;
        this.code = code;
    }

    @Override
    public void dispatch() {
        this.manager.mService.yunosCheckMobileCode(this.response, this.mobileId, this.code);
    }
}
