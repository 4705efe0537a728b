/*
 * Service future that stores account, password, key and URL at construction and replays them, in
 * that order, to mService.login when dispatched.
 */
package com.aliyun.ams.tyid;

import android.os.Handler;

class LoginTask extends TYIDManager.ServiceFuture{
    final TYIDManager manager;
    private final String account;
    private final String password;
    private final String key;
    private final String url;
    
    LoginTask(TYIDManager manager, Handler handler, TYIDManagerCallback callback,
            String account, String password, String key, String url){
        manager.super(handler, callback);
        this.manager = manager;
        this.account = account;
        this.password = password;
        this.key = key;
        this.url = url;
    }
    @Override
    public void dispatch() {
        // All four values are Strings, so swapping two of them would still compile; their order
        // must follow login's parameters.
        manager.mService.login(response, account, password, key, url);
    }

}
