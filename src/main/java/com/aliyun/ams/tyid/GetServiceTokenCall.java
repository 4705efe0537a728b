package com.aliyun.ams.tyid;

import android.os.Handler;

/**
 * Sends two strings to getServiceToken. GetServiceTokenDeprecatedCall instead sends one string to
 * getServiceToken_Deprecated.
 */
class GetServiceTokenCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String first;
    private final String second;

    GetServiceTokenCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback, String first, String second) {
        manager.super(handler, callback);
        this.manager = manager;
        this.first = first;
        this.second = second;
    }

    @Override
    public void dispatch() {
        this.manager.mService.getServiceToken(this.response, this.first, this.second);
    }
}
