/*
 * Holds password, code, answer and url for a combined change and, on dispatch, passes them in that
 * order after the inherited response to mService.changePasswdandQuestion.
 */
package com.aliyun.ams.tyid;

import android.os.Handler;

class ChangePasswordAndQuestionCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String password;
    private final String code;
    private final String answer;
    private final String url;

    ChangePasswordAndQuestionCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback, String password, String code, String answer, String url) {
        manager.super(handler, callback);
        this.manager = manager;
        this.password = password;
        this.code = code;
        this.answer = answer;
        this.url = url;
    }

    @Override
    public void dispatch() {
        // All four are Strings, so a swapped order here would still compile unnoticed.
        this.manager.mService.changePasswdandQuestion(this.response, this.password, this.code, this.answer, this.url);
    }
}
