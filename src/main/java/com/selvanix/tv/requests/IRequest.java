package com.selvanix.tv.requests;

import fm.xiami.oauth.exception.ParseException;

/**
 * Implemented by BaseRequest, which fixes the cache key when the request is built.
 */
public interface IRequest<ApiResponse> {

    /**
     * Performs the request and returns its response.
     */
    public fm.xiami.api.ApiResponse doRequest() throws ParseException;

    /**
     * Key under which the response of this request is cached.
     */
    public String getCacheKey();

}
