/*
 * Passes the inherited response, the stored JSONObject rendered by toString, and the extra
 * parameter to mService.yunosCommonApi on dispatch.
 */
package com.aliyun.ams.tyid;

import android.os.Handler;

import org.json.JSONObject;

class CommonApiCall extends TYIDManager.ServiceFuture {
    final TYIDManager manager;
    private final String extParam;
    private final JSONObject json;

    CommonApiCall(TYIDManager manager, Handler handler, TYIDManagerCallback callback, JSONObject json, String extParam) {
        manager.super(handler, callback);
        this.manager = manager;
        this.json = json;
        this.extParam = extParam;
    }

    @Override
    public void dispatch() {
        // The JSON is serialized here rather than at construction, so later edits to the object
        // are sent; a null json fails here with NullPointerException.
        this.manager.mService.yunosCommonApi(this.response, this.json.toString(), this.extParam);
    }
}
