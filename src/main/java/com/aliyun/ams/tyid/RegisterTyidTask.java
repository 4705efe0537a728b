package com.aliyun.ams.tyid;

import android.os.Handler;

/**
 * Same shape as LoginTask, but it dispatches registerTyid with the same five arguments in the same
 * order.
 */
class RegisterTyidTask extends TYIDManager.ServiceFuture{
    final TYIDManager manager;
    private final String account;
    private final String password;
    private final String serviceName;
    private final String clientId;
    
    RegisterTyidTask(TYIDManager manager, Handler handler, TYIDManagerCallback callback,
            String account, String password, String serviceName, String clientId) {
        // manager.super binds the inner ServiceFuture to this manager.
        manager.super(handler, callback);
        this.manager = manager;
        this.account = account;
        this.password = password;
        this.serviceName = serviceName;
        this.clientId = clientId;
    }

    @Override
    public void dispatch() {
        manager.mService.registerTyid(response, account, password, serviceName, clientId);
    }
}
