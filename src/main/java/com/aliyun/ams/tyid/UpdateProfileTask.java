/*
 * Service future that passes the profile string given at construction, unchanged, together with
 * the inherited response, to mService.updateProfile on dispatch.
 */
package com.aliyun.ams.tyid;

import android.os.Handler;

class UpdateProfileTask extends TYIDManager.ServiceFuture{
    final TYIDManager manager;
    private final String profile;
    
    UpdateProfileTask(TYIDManager manager, Handler handler, TYIDManagerCallback callback, String profile){
        manager.super(handler, callback);
        this.manager = manager;
        this.profile = profile;
    }
    @Override
    public void dispatch() {
        manager.mService.updateProfile(response, profile);
    }

}
