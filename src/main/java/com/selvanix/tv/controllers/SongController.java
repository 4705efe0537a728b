/*
 * Looks up one song's details by id. It uses a cached request with an hour-long expiry, parses the
 * payload into ApiData, and then parses the wrapper's single song element into a Song. It returns
 * null for a failed response or a null wrapper.
 */
package com.selvanix.tv.controllers;

import com.selvanix.tv.entities.ApiData;
import com.selvanix.tv.entities.Song;
import com.selvanix.tv.models.CacheModel;
import com.selvanix.tv.requests.ApiRequest;

import fm.xiami.api.ApiResponse;
import fm.xiami.oauth.parser.JsonItemParser;
import fm.xiami.oauth.exception.ParseException;

import java.util.HashMap;
import java.util.Map;

public class SongController extends BaseController {

    /**
     * Volatile, so the double-checked lock below publishes a complete instance.
     */
    private volatile static SongController instance = null;

    public static SongController getInstance() {
        if (instance == null) {
            synchronized (SongController.class) {
                if (instance == null) {
                    instance = new SongController();
                }
            }
        }
        return instance;
    }

    private SongController() {
        super();
    }


    /**
     * The id is forwarded as given.
     */
    public Song getSong(long songId) throws ParseException {
        Song song = null;
        Map<String, Object> param = new HashMap<>();
        param.put("id", songId);
        ApiRequest apiRequest = new ApiRequest("Songs.detail", param);
        // The hour-long cache lets repeated lookups of one song within that time return the stored
        // response.
        ApiResponse response = requestWithCache(apiRequest, true, CacheModel.ExpiredDate.HOUR);
        if (response.isSuccess()) {
            ApiData data = new JsonItemParser<ApiData>(ApiData.class).parse(response.getData());
            if (data == null) {
                return null;
            }
            // Reads the single song element, not a songs array, so no list parsing is involved.
            song = new JsonItemParser<Song>(Song.class).parse(data.getSong());
        }

        return song;
    }
}
