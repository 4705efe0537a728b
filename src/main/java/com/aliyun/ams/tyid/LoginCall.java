package com.aliyun.ams.tyid;

import android.os.Handler;

/**
 * Holds five strings for yunosLogin. Dispatch passes them in constructor order, so swapping
 * parameters changes which value the service sees.
 */
class LoginCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String first;
    private final String second;
    private final String third;
    private final String fourth;
    private final String fifth;

    LoginCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback, String first, String second, String third, String fourth, String fifth) {
        // Java requires this superclass call first, so the fields are set only after it.
        manager.super(handler, callback);
        this.manager = manager;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public void dispatch() {
        this.manager.mService.yunosLogin(this.response, this.first, this.second, this.third, this.fourth, this.fifth);
    }
}
