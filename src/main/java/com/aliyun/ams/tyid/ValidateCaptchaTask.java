package com.aliyun.ams.tyid;

import android.os.Handler;

class ValidateCaptchaTask extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String captchaCode;
    private final String captchaId;
    
    ValidateCaptchaTask(TYIDManager manager, Handler handler, TYIDManagerCallback callback,String captchaCode,String captchaId) {
        manager.super(handler, callback);
        this.manager = manager;
        this.captchaCode = captchaCode;
        this.captchaId = captchaId;
    }

    @Override
    public void dispatch() {
        // The code comes before the id, matching the constructor. Swapping them would still
        // compile, since both are String.
        manager.mService.validateCaptcha(response,captchaCode,captchaId);
    }
}
