package com.selvanix.tv.controllers;

import com.google.gson.JsonParser;
import com.selvanix.tv.entities.Cache;
import com.selvanix.tv.models.CacheModel;
import com.selvanix.tv.requests.IRequest;

import fm.xiami.api.ApiResponse;
import fm.xiami.oauth.exception.ParseException;
import fm.xiami.util.Logger;

/**
 * Shared request path for the API controllers: runs an IRequest and, when caching is on, stores
 * successful response data under the request's cache key in CacheModel and serves it back as a
 * successful response while it is unexpired.
 */
abstract class BaseController
{
    /**
     * 执行请求，支持缓存
     *
     * @param request xiami.tv.requests.IRequest 对象
     * @param cacheEnabled Response 是否需要缓存
     * @param expiredDate 有效期
     */
    protected ApiResponse requestWithCache(IRequest request, boolean cacheEnabled, CacheModel.ExpiredDate expiredDate) throws ParseException
    {
        ApiResponse apiResponse = new ApiResponse();
        // Starts as failed; this object is returned only on a cache hit, where it is marked ok,
        // and every other path replaces it with the result of doRequest.
        apiResponse.setStatus("failed");

        Cache cache = null;
        if (cacheEnabled)
        {
            cache = getCache(request);
        }
        // With caching off, nothing cached or an expired entry, the request goes to the network;
        // an unexpired entry is returned without a request.
        if (cache == null || cache.isExpired())
        {
            Logger.debug("do request");
            apiResponse = request.doRequest();
            if (cacheEnabled && apiResponse.isSuccess())
            {
                cacheResponse(request, apiResponse, expiredDate);
            }
            else if (cacheEnabled && cache != null)
            {
                // A failed request with an expired entry falls back to that entry marked ok, so
                // callers get old data rather than a failure; with no entry the failed response is
                // returned.
                Logger.debug("request failed, return cache");
                apiResponse.setStatus("ok");
                JsonParser parser = new JsonParser();
                apiResponse.setData(parser.parse(cache.getCacheValue()));
            }
        }
        else
        {
            Logger.debug("hit cache");
            apiResponse.setStatus("ok");
            JsonParser parser = new JsonParser();
            apiResponse.setData(parser.parse(cache.getCacheValue()));
        }
        return apiResponse;
    }

    /**
     * 执行请求，不支持缓存
     *
     * @param request xiami.tv.requests.IRequest 对象
     */
    protected ApiResponse request(IRequest request) throws ParseException
    {
        // The null expiry is never read, since cacheResponse runs only when caching is enabled.
        return requestWithCache(request, false, null);
    }

    /**
     * 存储缓存
     */
    private void cacheResponse(IRequest request, ApiResponse response, CacheModel.ExpiredDate expiredDate)
    {
        String key = request.getCacheKey();
        Logger.debug("do cache, Key:" + key);
        // Stores the data as its JSON string; cache reads parse it back with JsonParser.
        CacheModel.getInstance().put(key, response.getData().toString(), expiredDate);
    }

    /**
     * 获取缓存
     */
    private Cache getCache(IRequest request)
    {
        return CacheModel.getInstance().get(request.getCacheKey());
    }
}
