/*
 * Fetches the daily recommended songs. When no user is signed in, it builds an "ids" parameter
 * from up to 15 random local favorites and sends it. Signed-in users, and guests with no
 * favorites, send no parameters at all. The reply is parsed through ApiData into a Song list, or
 * null when the request fails.
 */
package com.selvanix.tv.controllers;

import android.text.TextUtils;

import com.selvanix.tv.entities.ApiData;
import com.selvanix.tv.entities.FavoriteSong;
import com.selvanix.tv.entities.Song;
import com.selvanix.tv.models.SongModel;
import com.selvanix.tv.models.UserModel;
import com.selvanix.tv.requests.ApiRequest;

import fm.xiami.api.ApiResponse;
import fm.xiami.oauth.parser.JsonItemParser;
import fm.xiami.oauth.exception.ParseException;
import fm.xiami.util.JSONUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendController extends BaseController {

    private volatile static RecommendController instance = null;

    public static RecommendController getInstance() {
        if (instance == null) {
            synchronized (RecommendController.class) {
                if (instance == null) {
                    instance = new RecommendController();
                }
            }
        }
        return instance;
    }

    private RecommendController() {
        super();
    }


    public List<Song> getDailySongs() throws ParseException {
        List<Song> list = null;
        // param stays null unless a guest has favorites, so the request may carry a null parameter
        // map.
        Map<String, Object> param = null;
        // The favorites are used only when UserModel has no user. A signed-in user's request
        // carries no ids.
        if (UserModel.getInstance().getUser() == null) {
            String ids = buildSongIds();
            // buildSongIds returns null when there are no favorites, so the parameter is left out
            // rather than sent empty.
            if (!TextUtils.isEmpty(ids)) {
                param = new HashMap<>();
                param.put("ids", ids);
            }
        }
        ApiRequest apiRequest = new ApiRequest("Recommend.DailySongs", param);
        ApiResponse response = request(apiRequest);
        if (response.isSuccess()) {
            ApiData data = new JsonItemParser<ApiData>(ApiData.class).parse(response.getData());
            JsonItemParser<Song> itemParser = new JsonItemParser<>(Song.class);
            list = JSONUtil.parseList(data.getSongs(), itemParser);
        }
        return list;

    }

    // Builds "(songId,1,favoriteTime)" tuples from up to 15 random local favorites
    private String buildSongIds() {
        // For example, favorites (101, time 5) and (202, time 9) give "(101,1,5)(202,1,9)". The
        // tuples are joined with no separator between them.
        String ids = null;
        StringBuilder sb = new StringBuilder();
        List<FavoriteSong> favoriteSongList = SongModel.getInstance().getRandomFavoriteSongs(15);
        // Returning null here, instead of an empty string, lets getDailySongs skip the parameter.
        if (favoriteSongList.size() == 0) {
            return null;
        }
        for (FavoriteSong favoriteSong : favoriteSongList) {
            sb.append("(");
            sb.append(favoriteSong.getSongId());
            sb.append(",");
            // The middle value of every tuple is the constant 1.
            sb.append(1);
            sb.append(",");
            sb.append(favoriteSong.getFavoriteTime());
            sb.append(")");
        }
        ids = sb.toString();
        return ids;
    }
}
