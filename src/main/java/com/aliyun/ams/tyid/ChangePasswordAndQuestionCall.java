package com.aliyun.ams.tyid;

import android.os.Handler;

/**
 * Forwards four strings to changePasswdandQuestion in constructor order. All share one type, so
 * swapped arguments compile and reach the service as given.
 */
class ChangePasswordAndQuestionCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String first;
    private final String second;
    private final String third;
    private final String fourth;

    ChangePasswordAndQuestionCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback, String first, String second, String third, String fourth) {
        manager.super(handler, callback);
        this.manager = manager;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public void dispatch() {
        this.manager.mService.changePasswdandQuestion(this.response, this.first, this.second, this.third, this.fourth);
    }
}
