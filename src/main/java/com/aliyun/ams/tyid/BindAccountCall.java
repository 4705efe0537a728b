package com.aliyun.ams.tyid;

import android.os.Handler;

/**
 * Three strings and an int go to bindAccount in constructor order. The int is passed as given,
 * with no range check here.
 */
class BindAccountCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String first;
    private final String second;
    private final String third;
    private final int fourth;

    BindAccountCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback, String first, String second, String third, int fourth) {
        manager.super(handler, callback);
        this.manager = manager;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public void dispatch() {
        this.manager.mService.bindAccount(this.response, this.first, this.second, this.third, this.fourth);
    }
}
