/*
 * Fetches the splash image address with "Mobile.getSplashImage" and returns the "image" field of
 * the reply as a string. It returns null when the request fails, the data is empty or not a JSON
 * object, or the field is absent.
 */
package com.selvanix.tv.controllers;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvanix.tv.requests.ApiRequest;

import fm.xiami.api.ApiResponse;
import fm.xiami.oauth.exception.ParseException;
import fm.xiami.util.CommonUtil;

import java.util.HashMap;

public class SplashController extends BaseController {

    /**
     * Volatile, so the double-checked lock below publishes a complete instance.
     */
    private volatile static SplashController instance = null;

    public static SplashController getInstance() {
        if (instance == null) {
            synchronized (SplashController.class) {
                if (instance == null) {
                    instance = new SplashController();
                }
            }
        }
        return instance;
    }

    private SplashController() {
        super();
    }


    public String getSplashImageUrl() throws ParseException {
        String url = null;
        HashMap<String, Object> param = new HashMap<>();
        param.put("type", 6);
        ApiRequest apiRequest = new ApiRequest("Mobile.getSplashImage", param);
        // Unlike the other controllers, this call passes false and a null expiry to
        // requestWithCache.
        ApiResponse response = requestWithCache(apiRequest, false, null);
        if (response.isSuccess()) {
            JsonElement jsonElement = response.getData();
            // Both checks are needed before getAsJsonObject, which only works on an object
            // element.
            if (!CommonUtil.isEmptyJson(jsonElement) && jsonElement.isJsonObject()) {
                JsonObject jo = jsonElement.getAsJsonObject();
                // A missing "image" key leaves url as null.
                if (jo != null && jo.get("image") != null) {
                    url = jo.get("image").getAsString();
                }
            }
        }
        return url;
    }

}
