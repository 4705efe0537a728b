/*
 * Fetches album and song lists for two fixed genre ids. Each method builds a parameter map and
 * sends it through BaseController's requestWithCache with a DAY expiry. It then parses the payload
 * into an ApiData wrapper and turns the wrapper's array into entity objects with
 * JSONUtil.parseList. The methods differ only in the API method name, the id, and whether the page
 * comes from the caller or is fixed at 1. Every method returns null when the response is not
 * successful, so callers must handle null.
 */
package com.selvanix.tv.controllers;

import com.selvanix.tv.entities.Album;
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

public class GenreController extends BaseController {

    /**
     * The field is volatile so that the double-checked lock in getInstance hands other threads a
     * fully constructed controller.
     */
    private volatile static GenreController instance = null;

    /**
     * The outer check skips the lock once the instance exists. The inner check stops two threads
     * that both passed the outer check from each creating a controller.
     */
    public static GenreController getInstance() {
        if (instance == null) {
            synchronized (GenreController.class) {
                if (instance == null) {
                    instance = new GenreController();
                }
            }
        }
        return instance;
    }

    /**
     * The constructor is private, so instances come only from getInstance.
     */
    private GenreController() {
        super();
    }

    /**
     * Returns one page of up to 100 albums for genre id 14. pageIndex is forwarded unchanged, so
     * its numbering base is whatever the server expects.
     */
    public List<Album> getGenreAlbums(int pageIndex) throws ParseException {
        List<Album> list = null;
        Map<String, Object> params = new HashMap<>();
        params.put("id", 14);
        params.put("page", pageIndex);
        params.put("type", 1);
        params.put("limit", 100);
        ApiRequest apiRequest = new ApiRequest("Genre.albums", params);
        // The second and third arguments mark this response as cacheable with a day-long expiry.
        // Repeated calls with the same parameters may not reach the server.
        ApiResponse response = requestWithCache(apiRequest, true, CacheModel.ExpiredDate.DAY);
        if (response.isSuccess()) {
            ApiData data = new JsonItemParser<ApiData>(ApiData.class).parse(response.getData());
            JsonItemParser<Album> itemParser = new JsonItemParser<>(Album.class);
            // The list comes from the wrapper's albums array, not from the top-level data element.
            list = JSONUtil.parseList(data.getAlbums(), itemParser);
        }
        return list;
    }

    /**
     * Uses the same request shape as getGenreAlbums but asks for songs, and the page is fixed at
     * 1. Only the first 100 songs can be returned.
     */
    public List<Song> getGenreSongs() throws ParseException {
        List<Song> list = null;
        Map<String, Object> params = new HashMap<>();
        params.put("id", 14);
        params.put("page", 1);
        params.put("type", 1);
        params.put("limit", 100);
        ApiRequest apiRequest = new ApiRequest("Genre.songs", params);
        ApiResponse response = requestWithCache(apiRequest, true, CacheModel.ExpiredDate.DAY);
        if (response.isSuccess()) {
            ApiData data = new JsonItemParser<ApiData>(ApiData.class).parse(response.getData());
            JsonItemParser<Song> itemParser = new JsonItemParser<>(Song.class);
            // Songs are read from the wrapper's songs array, which differs from the albums array
            // the other two methods read.
            list = JSONUtil.parseList(data.getSongs(), itemParser);
        }
        return list;
    }

    /**
     * Identical to getGenreAlbums except for genre id 22. Each method builds its own map, so
     * editing one does not change the others.
     */
    public List<Album> getFeaturedAlbums(int pageIndex) throws ParseException {
        List<Album> list = null;
        Map<String, Object> params = new HashMap<>();
        params.put("id", 22);
        params.put("page", pageIndex);
        params.put("type", 1);
        params.put("limit", 100);
        ApiRequest apiRequest = new ApiRequest("Genre.albums", params);
        ApiResponse response = requestWithCache(apiRequest, true, CacheModel.ExpiredDate.DAY);
        if (response.isSuccess()) {
            ApiData data = new JsonItemParser<ApiData>(ApiData.class).parse(response.getData());
            JsonItemParser<Album> itemParser = new JsonItemParser<>(Album.class);
            list = JSONUtil.parseList(data.getAlbums(), itemParser);
        }
        return list;
    }

}
