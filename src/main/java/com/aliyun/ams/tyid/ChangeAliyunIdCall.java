/*
 * Keeps a single new id value and, on dispatch, forwards it with the inherited response to
 * mService.changeAliyunID of the stored manager.
 */
package com.aliyun.ams.tyid;

import android.os.Handler;

class ChangeAliyunIdCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String aliyunId;

    ChangeAliyunIdCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback, String aliyunId) {
        manager.super(handler, callback);
        this.manager = manager;
        this.aliyunId = aliyunId;
    }

    @Override
    public void dispatch() {
        this.manager.mService.changeAliyunID(this.response, this.aliyunId);
    }
}
