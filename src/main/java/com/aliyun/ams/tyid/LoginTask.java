package com.aliyun.ams.tyid;

import android.os.Handler;

class LoginTask extends TYIDManager.ServiceFuture{
    final TYIDManager manager;
    private final String account;
    private final String password;
    private final String serviceName;
    private final String clientId;
    
    LoginTask(TYIDManager manager, Handler handler, TYIDManagerCallback callback,
            String account, String password, String serviceName, String clientId){
        // ServiceFuture is an inner class of TYIDManager, so its constructor needs the enclosing
        // manager supplied through manager.super.
        manager.super(handler, callback);
        this.manager = manager;
        this.account = account;
        this.password = password;
        this.serviceName = serviceName;
        this.clientId = clientId;
    }
    @Override
    public void dispatch() {
        // response is inherited from ServiceFuture.
        manager.mService.login(response, account, password, serviceName, clientId);
    }

}
