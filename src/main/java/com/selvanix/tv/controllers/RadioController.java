/*
 * Loads the song list for one radio, selected by a type and an id. It uses a cached request that
 * expires after a day and parses the reply through ApiData into Song objects. A failed response
 * gives null.
 */
package com.selvanix.tv.controllers;

import com.selvanix.tv.entities.ApiData;
import com.selvanix.tv.entities.Song;
import com.selvanix.tv.models.CacheModel;
import com.selvanix.tv.requests.ApiRequest;

import fm.xiami.api.ApiResponse;
import fm.xiami.oauth.parser.JsonItemParser;
import fm.xiami.oauth.exception.ParseException;
import fm.xiami.util.JSONUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RadioController extends BaseController {

    /**
     * Volatile, so threads that skip the lock in getInstance still see a fully built controller.
     */
    private volatile static RadioController instance = null;

    public static RadioController getInstance() {
        if (instance == null) {
            synchronized (RadioController.class) {
                if (instance == null) {
                    instance = new RadioController();
                }
            }
        }
        return instance;
    }

    private RadioController() {
        super();
    }

    /**
     * Both arguments go into the request unchanged, with no range checks here.
     */
    public List<Song> getRadioSongs(int type, int id) throws ParseException {
        List<Song> list = null;
        Map<String, Object> param = new HashMap<>();
        param.put("type", type);
        param.put("id", id);
        ApiRequest apiRequest = new ApiRequest("Radios.detail", param);
        // The response is cacheable with a DAY expiry, so the same type and id within that period
        // may not reach the server.
        ApiResponse response = requestWithCache(apiRequest, true, CacheModel.ExpiredDate.DAY);

        if (response.isSuccess()) {
            ApiData data = new JsonItemParser<ApiData>(ApiData.class).parse(response.getData());
            JsonItemParser<Song> itemParser = new JsonItemParser<>(Song.class);
            // Songs are read from the wrapper's songs array.
            list = JSONUtil.parseList(data.getSongs(), itemParser);
        }
        return list;
    }

}
