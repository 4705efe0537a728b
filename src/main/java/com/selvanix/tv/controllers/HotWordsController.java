package com.selvanix.tv.controllers;

import com.selvanix.tv.entities.SearchQuery;
import com.selvanix.tv.models.CacheModel;
import com.selvanix.tv.requests.ApiRequest;

import fm.xiami.api.ApiResponse;
import fm.xiami.oauth.exception.ParseException;
import fm.xiami.oauth.parser.JsonItemParser;
import fm.xiami.util.JSONUtil;

import java.util.HashMap;
import java.util.List;

/**
 * The search screen's hot words (API method Search.hotWords: an array of {"query": ...}), cached
 * for an hour.
 */
public class HotWordsController extends BaseController {
    private static volatile HotWordsController instance = null;

    public static HotWordsController getInstance() {
        if (instance == null) {
            synchronized (HotWordsController.class) {
                if (instance == null) {
                    instance = new HotWordsController();
                }
            }
        }
        return instance;
    }

    private HotWordsController() {
    }

    /** Returns null when the request fails and nothing is cached. */
    public List<SearchQuery> getHotWords() throws ParseException {
        ApiResponse response = requestWithCache(new ApiRequest("Search.hotWords", new HashMap<String, Object>()),
                true, CacheModel.ExpiredDate.HOUR);
        List<SearchQuery> list = null;
        if (response.isSuccess()) {
            list = JSONUtil.parseList(response.getData(), new JsonItemParser<SearchQuery>(SearchQuery.class));
        }
        return list;
    }
}
