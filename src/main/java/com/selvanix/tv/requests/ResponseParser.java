/*
 * Returns each ApiResponse it receives as the parse result, so ApiRequest gets back the library's
 * own response object.
 */
package com.selvanix.tv.requests;

import fm.xiami.api.ApiResponse;
import fm.xiami.oauth.IFResponseParser;

class ResponseParser implements IFResponseParser {
    final ApiRequest request;

    ResponseParser(ApiRequest request) {
        this.request = request;
    }

    @Override
    public Object parse(ApiResponse response) {
        return passThrough(response);
    }

    public ApiResponse passThrough(ApiResponse response) {
        return response;
    }
}
