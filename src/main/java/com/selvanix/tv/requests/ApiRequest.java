/*
 * Performs a named API call with its parameters through the application's OAuth object. It then
 * passes the result through ResponseParser, which returns it unchanged, and casts it back to
 * ApiResponse.
 */
package com.selvanix.tv.requests;

import com.selvanix.tv.XiamiApplication;

import fm.xiami.api.ApiResponse;
import fm.xiami.oauth.ApiCallRequest;
import fm.xiami.oauth.exception.ParseException;

import java.util.Map;

public class ApiRequest extends BaseRequest {

    public ApiRequest(String name, Map<String, Object> params) {
        super(name, params);
    }

    /**
     * SneakyThrows lets other checked exceptions from the call escape without being declared.
     */
    @Override
    @lombok.SneakyThrows
    public ApiResponse doRequest() throws ParseException {
        ApiCallRequest apiCallRequest = new ApiCallRequest(
                XiamiApplication.getInstance().getOAuth(), name, params);
        apiCallRequest.makeRequest();
        ApiResponse apiResponse = (ApiResponse) apiCallRequest.parseResponse(new ResponseParser(this));
        return apiResponse;
    }

}
