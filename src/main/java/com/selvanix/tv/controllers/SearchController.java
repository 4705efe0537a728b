/*
 * Runs three searches against the API: songs, artists, and a combined "Search.letter" lookup. Each
 * one goes through requestWithCache with an HOUR expiry. Each parses the payload into ApiData and
 * returns null both when the response fails and when the parsed wrapper is null. Only the song and
 * artist searches take a page number.
 */
package com.selvanix.tv.controllers;

import android.util.Pair;

import com.selvanix.tv.entities.ApiData;
import com.selvanix.tv.entities.Artist;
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

public class SearchController extends BaseController {

    /**
     * Volatile, so the unlocked first check in getInstance sees a fully built controller.
     */
    private static volatile SearchController instance = null;

    public static SearchController getInstance() {
        if (instance == null) {
            synchronized (SearchController.class) {
                if (instance == null) {
                    instance = new SearchController();
                }
            }
        }
        return instance;
    }

    private SearchController() {
        super();
    }


    /**
     * Returns up to 50 songs for the given page.
     */
    public List<Song> searchSongs(String key, int page) throws ParseException {
        List<Song> list = null;
        Map<String, Object> param = new HashMap<>();
        param.put("key", key);
        param.put("limit", 50);
        param.put("page", page);
        // The song search sends is_pub "y" as a fixed value. The artist search does not send it.
        param.put("is_pub", "y");
        ApiRequest apiRequest = new ApiRequest("Search.songs", param);
        // An hour-long cache means repeating the same key and page within that time can return the
        // stored result.
        ApiResponse response = requestWithCache(apiRequest, true, CacheModel.ExpiredDate.HOUR);
        if (response.isSuccess()) {
            ApiData data = new JsonItemParser<ApiData>(ApiData.class).parse(response.getData());
            // A null wrapper gives null before parseList is reached, matching the result of a
            // failed response.
            if (data == null) {
                return null;
            }
            JsonItemParser<Song> itemParser = new JsonItemParser<>(Song.class);
            list = JSONUtil.parseList(data.getSongs(), itemParser);
        }

        return list;
    }

    /**
     * Same as searchSongs but for artists, reading the wrapper's artists array.
     */
    public List<Artist> searchArtists(String key, int page) throws ParseException {
        List<Artist> list = null;
        Map<String, Object> param = new HashMap<>();
        param.put("key", key);
        param.put("limit", 50);
        param.put("page", page);
        ApiRequest apiRequest = new ApiRequest("Search.artists", param);
        ApiResponse response = requestWithCache(apiRequest, true, CacheModel.ExpiredDate.HOUR);
        if (response.isSuccess()) {
            ApiData data = new JsonItemParser<ApiData>(ApiData.class).parse(response.getData());
            if (data == null) {
                return null;
            }
            JsonItemParser<Artist> itemParser = new JsonItemParser<>(Artist.class);
            list = JSONUtil.parseList(data.getArtists(), itemParser);
        }

        return list;
    }

    /**
     * searchAll sends only the key, with no page or limit. Its Pair holds artists first and songs
     * second, both parsed from the same response.
     */
    @SuppressWarnings("unchecked")
    public Pair<List<Artist>, List<Song>> searchAll(String key) throws ParseException {
        Pair<List<Artist>, List<Song>> pair = null;
        Map<String, Object> param = new HashMap<>();

        param.put("key", key);
        ApiRequest apiRequest = new ApiRequest("Search.letter", param);
        ApiResponse response = requestWithCache(apiRequest, true, CacheModel.ExpiredDate.HOUR);
        if (response.isSuccess()) {
            ApiData data = new JsonItemParser<ApiData>(ApiData.class).parse(response.getData());
            if (data == null) {
                return null;
            }
            JsonItemParser<Artist> itemParser = new JsonItemParser<>(Artist.class);
            JsonItemParser<Song> songParser = new JsonItemParser<>(Song.class);
            // Each list uses its own parser because the two arrays hold different entity types.
            pair = new Pair<>(JSONUtil.parseList(data.getArtists(), itemParser), JSONUtil.parseList(data.getSongs(), songParser));
        }

        return pair;

    }
}
