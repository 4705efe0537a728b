/*
 * Service future carrying a login id, password, session id and check code; dispatch() sends them
 * after the inherited response to mService.registerTyid.
 */
package com.aliyun.ams.tyid;

import android.os.Handler;

class RegisterTyidTask extends TYIDManager.ServiceFuture{
    final TYIDManager manager;
    private final String loginId;
    private final String password;
    private final String sessionId;
    private final String checkCode;
    
    RegisterTyidTask(TYIDManager manager, Handler handler, TYIDManagerCallback callback,
            String loginId, String password, String sessionId, String checkCode) {
        // Needed because ServiceFuture is an inner class of TYIDManager; the enclosing instance is
        // the same manager whose mService dispatch() uses.
        manager.super(handler, callback);
        this.manager = manager;
        this.loginId = loginId;
        this.password = password;
        this.sessionId = sessionId;
        this.checkCode = checkCode;
    }

    @Override
    public void dispatch() {
        manager.mService.registerTyid(response, loginId, password, sessionId, checkCode);
    }
}
