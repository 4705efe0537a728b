/*
 * Reports one playback record to the server with "Playlog.add". It sends the record's id and time
 * with fixed type and vip_role values and returns true only when the server reports success.
 */
package com.selvanix.tv.controllers;

import com.selvanix.tv.entities.PlayLog;
import com.selvanix.tv.requests.ApiRequest;

import fm.xiami.api.ApiResponse;
import fm.xiami.oauth.exception.ParseException;

import java.util.HashMap;
import java.util.Map;

public class PlayLogController extends BaseController{
    private static PlayLogController instance;
    /**
     * Unlike the other controllers, this one takes the class lock on every call rather than using
     * double-checked locking.
     */
    public synchronized static PlayLogController getInstance() {
        if ( instance == null ) instance = new PlayLogController();
        return instance;
    }


    public boolean addPlayLog(PlayLog playLog) throws ParseException {
        boolean isSuccess = false;
        Map<String, Object> param = new HashMap<>();
        param.put("id", playLog.getId());
        param.put("type", 33);
        // The time is sent exactly as PlayLog returns it, with no unit conversion.
        param.put("time", playLog.getTime());
        param.put("vip_role", 0);
        ApiRequest apiRequest = new ApiRequest("Playlog.add", param);
        ApiResponse response = request(apiRequest);

        if ( response.isSuccess() ) {
            isSuccess = true;
        }

        return isSuccess;
    }
}
