/*
 * Fetches the songs of one ranking chart, chosen by a string type. It uses a cached request with a
 * day-long expiry and parses the reply through ApiData into Song objects. When the response is not
 * successful the result is null.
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

public class RankController extends BaseController {

    /**
     * Volatile, so the double-checked lock below publishes a complete instance.
     */
    private volatile static RankController instance = null;

    public static RankController getInstance() {
        if (instance == null) {
            synchronized (RankController.class) {
                if (instance == null) {
                    instance = new RankController();
                }
            }
        }
        return instance;
    }

    private RankController() {
        super();
    }

    /**
     * The type string is passed to the server as given. No validation or default is applied here.
     */
    public List<Song> getRankSongs(String type) throws ParseException {
        List<Song> list = null;
        Map<String, Object> param = new HashMap<>();
        param.put("type", type);
        ApiRequest apiRequest = new ApiRequest("Rank.Song", param);
        // Cached for a day, so repeated calls for the same type can return the stored response.
        ApiResponse response = requestWithCache(apiRequest, true, CacheModel.ExpiredDate.DAY);

        if (response.isSuccess()) {
            ApiData data = new JsonItemParser<ApiData>(ApiData.class).parse(response.getData());
            JsonItemParser<Song> itemParser = new JsonItemParser<>(Song.class);
            // The chart's songs are read from the wrapper's songs array.
            list = JSONUtil.parseList(data.getSongs(), itemParser);
        }
        return list;
    }
}
