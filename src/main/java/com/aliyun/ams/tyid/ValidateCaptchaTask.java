package com.aliyun.ams.tyid;

import android.os.Handler;

class ValidateCaptchaTask extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String sessionId;
    private final String checkCode;
    
    ValidateCaptchaTask(TYIDManager manager, Handler handler, TYIDManagerCallback callback,String sessionId,String checkCode) {
        manager.super(handler, callback);
        this.manager = manager;
        this.sessionId = sessionId;
        this.checkCode = checkCode;
    }

    @Override
    public void dispatch() {
        // The session id comes before the check code, matching the constructor. Swapping them
        // would still compile, since both are String.
        manager.mService.validateCaptcha(response,sessionId,checkCode);
    }
}
