/*
 * Adds a song to the user's library, removes one, and pages through its contents, all with
 * uncached requests through BaseController.request. Add and remove report only whether the server
 * marked the response successful. The listing returns the server's "more" flag next to the parsed
 * page, so a caller can keep asking for the next pageIndex until the flag is false.
 */
package com.selvanix.tv.controllers;

import android.util.Pair;

import com.selvanix.tv.entities.ApiData;
import com.selvanix.tv.entities.Song;
import com.selvanix.tv.requests.ApiRequest;

import fm.xiami.api.ApiResponse;
import fm.xiami.oauth.parser.JsonItemParser;
import fm.xiami.oauth.exception.ParseException;
import fm.xiami.util.JSONUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LibraryController extends BaseController {

    /**
     * Volatile, so the double-checked lock below publishes a complete instance.
     */
    private volatile static LibraryController instance = null;

    public static LibraryController getInstance() {
        if (instance == null) {
            synchronized (LibraryController.class) {
                if (instance == null) {
                    instance = new LibraryController();
                }
            }
        }
        return instance;
    }

    private LibraryController() {
        super();
    }

    /**
     * Sends the song id with grade 0. Returns true only on a successful response; every other
     * outcome gives false with no reason attached.
     */
    public boolean addSongToLibrary(long songId) throws ParseException {
        boolean bResult = false;
        Map<String, Object> params = new HashMap<>();
        params.put("id", songId);
        params.put("grade", 0);

        ApiRequest apiRequest = new ApiRequest("Library.addSong", params);
        ApiResponse response = request(apiRequest);
        if (response.isSuccess()) {
            bResult = true;
        }

        return bResult;
    }

    /**
     * Same as addSongToLibrary but without a grade parameter.
     */
    public boolean removeSongFromLibrary(long songId) throws ParseException {
        boolean bResult = false;
        Map<String, Object> params = new HashMap<>();
        params.put("id", songId);

        ApiRequest apiRequest = new ApiRequest("Library.removeSong", params);
        ApiResponse response = request(apiRequest);
        if (response.isSuccess()) {
            bResult = true;
        }

        return bResult;
    }

    /**
     * Returns null when the response fails. Otherwise, first holds data.isMore() and second holds
     * the songs of the requested page. pageSize and pageIndex are passed through unchecked.
     */
    public Pair<Boolean, List<Song>> getLlibrarySongs(int pageIndex, int pageSize) throws ParseException, fm.xiami.oauth.AuthExpiredException, fm.xiami.oauth.exception.RequestException, fm.xiami.oauth.exception.ResponseErrorException {
        Pair<Boolean, List<Song>> pair = null;
        Map<String, Object> params = new HashMap<>();
        params.put("limit", pageSize);
        params.put("page", pageIndex);

        ApiRequest apiRequest = new ApiRequest("Library.getSongs", params);
        ApiResponse response = request(apiRequest);
        if (response.isSuccess()) {
            ApiData data = new JsonItemParser<ApiData>(ApiData.class).parse(response.getData());
            JsonItemParser<Song> itemParser = new JsonItemParser<>(Song.class);
            // The flag and the list are read from the same parsed ApiData, so they always describe
            // the same page.
            pair = new Pair<>(data.isMore(), JSONUtil.parseList(data.getSongs(), itemParser));
        }


        return pair;
    }
}
