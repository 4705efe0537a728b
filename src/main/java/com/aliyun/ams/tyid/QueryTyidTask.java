package com.aliyun.ams.tyid;

import android.os.Handler;

class QueryTyidTask extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String[] mobiles;

    QueryTyidTask(TYIDManager manager, Handler handler, TYIDManagerCallback callback, String[] mobiles) {
        manager.super(handler, callback);
        this.manager = manager;
        this.mobiles = mobiles;
    }

    @Override
    public void dispatch() {
        this.manager.mService.queryTYID(this.response, this.mobiles);
    }
}
