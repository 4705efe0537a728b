/*
 * Holds a request's name and parameters, and builds its cache key once, at construction.
 */
package com.selvanix.tv.requests;

import fm.xiami.util.UrlUtil;

import java.util.Map;

public abstract class BaseRequest implements IRequest {

    protected String name;

    protected Map<String, Object> params;

    private String cacheKey;

    public BaseRequest(String name, Map<String, Object> params) {
        this.name = name;
        this.params = params;

        // The key is the name followed by whatever UrlUtil appends for the parameters, or just the
        // name when params is null. Later changes to the map do not change the key.
        StringBuilder sb = new StringBuilder();
        sb.append(this.name);
        if (params != null) {
            UrlUtil.appendQueryParams(params.entrySet(), sb);
        }
        cacheKey = sb.toString();
    }

    @Override
    public String getCacheKey() {
        return cacheKey;
    }

}
