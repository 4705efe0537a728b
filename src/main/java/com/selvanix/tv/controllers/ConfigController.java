/*
 * Asks the server for its configuration through "Mobile.configure" and reads a timestamp from the
 * reply. It stores the difference between that timestamp and the device clock in seconds through
 * TimeUtil.setServerOffset. When the response is not successful, the offset is not set.
 */
package com.selvanix.tv.controllers;

import com.google.gson.JsonElement;
import com.selvanix.tv.entities.TimestampInfo;
import com.selvanix.tv.requests.ApiRequest;

import fm.xiami.api.ApiResponse;
import fm.xiami.oauth.parser.JsonItemParser;
import fm.xiami.oauth.exception.ParseException;
import fm.xiami.util.Logger;
import fm.xiami.util.TimeUtil;

public class ConfigController extends BaseController {

    private static ConfigController instance;

    /**
     * Lazily creates the shared controller. The method is synchronized, so concurrent first calls
     * build only one instance.
     */
    public synchronized static ConfigController getInstance() {
        if (instance == null) {
            instance = new ConfigController();
        }
        return instance;
    }


    public void syncServerTime() throws ParseException {
        ApiRequest request = new ApiRequest("Mobile.configure", null);
        ApiResponse response = request(request);
        if (response.isSuccess()) {
            long timeGap;
            JsonElement data = response.getData();
            TimestampInfo item = new JsonItemParser<TimestampInfo>(TimestampInfo.class).parse(data);
            // Device time is cut to whole seconds so that it matches the server timestamp it is
            // subtracted from. For example, a server timestamp of 1000 and currentTimeMillis of
            // 995400 give 995 seconds, so the gap is 5.
            long seconds = System.currentTimeMillis() / 1000;
            timeGap = item.getTimestamp() - seconds;
            TimeUtil.setServerOffset(timeGap);
            Logger.debug("timeGap:" + timeGap);
        }
    }

}
