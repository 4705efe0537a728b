/*
 * Fetches the banner image list for a screen chosen by the BannerType enum, with an hourly cache
 * through BaseController. The response data is itself a JSON list, parsed straight into Banner
 * objects with no ApiData wrapper; an unsuccessful response returns null.
 */
package com.selvanix.tv.controllers;

import com.selvanix.tv.entities.Banner;
import com.selvanix.tv.models.CacheModel;
import com.selvanix.tv.requests.ApiRequest;

import fm.xiami.api.ApiResponse;
import fm.xiami.oauth.exception.ParseException;
import fm.xiami.oauth.parser.JsonItemParser;
import fm.xiami.util.JSONUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BannerController extends BaseController
{
    private static volatile BannerController instance = null;

    public static BannerController getInstance()
    {
        if (instance == null)
        {
            synchronized (BannerController.class)
            {
                if (instance == null)
                {
                    instance = new BannerController();
                }
            }
        }
        return instance;
    }

    private BannerController()
    {
    }

    /**
     * 获取 Banner 列表
     */
    public List<Banner> getBanners(BannerType type) throws ParseException
    {
        Map<String, Object> params = new HashMap<String, Object>();
        // The constant's name is sent as is, so home sends "home" and child sends "child";
        // renaming a constant changes the request.
        params.put("type", type.name());
        ApiRequest request = new ApiRequest("Mobile.figureImage", params);
        // Cached for an hour rather than the day used by the album and artist calls.
        ApiResponse response = requestWithCache(request, true, CacheModel.ExpiredDate.HOUR);

        List<Banner> listResponse = null;
        if (response.isSuccess())
        {
            JsonItemParser bannerParser = new JsonItemParser<Banner>(Banner.class);
            listResponse = JSONUtil.parseList(response.getData(), bannerParser);
        }
        return listResponse;
    }

    public static enum BannerType
    {
        home,
        child;
    }
}
