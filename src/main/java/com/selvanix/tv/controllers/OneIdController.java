/*
 * Sends every operation to the single "Oneid.get" API method and picks the operation with the
 * "name" parameter. The operations are checking a token for a Havana id, exchanging a token, and
 * creating a connection for a Havana id. Each call unwraps two layers: the ApiResponse must be
 * successful, and then the nested OneIDResponse must also report success before its result element
 * is parsed into OneIDResult. Failures come back as null, while exchangeToken wraps its answer in
 * a Pair to single out one server state.
 */
package com.selvanix.tv.controllers;

import android.util.Pair;

import com.google.gson.JsonElement;
import com.selvanix.tv.entities.oneid.OneIDResponse;
import com.selvanix.tv.entities.oneid.OneIDResult;
import com.selvanix.tv.requests.ApiRequest;

import fm.xiami.api.ApiResponse;
import fm.xiami.oauth.parser.JsonItemParser;
import fm.xiami.oauth.exception.ParseException;
import fm.xiami.util.CommonUtil;

import java.util.HashMap;
import java.util.Map;

public class OneIdController extends BaseController {

    private volatile static OneIdController instance = null;

    public static OneIdController getInstance() {
        if (instance == null) {
            synchronized (OneIdController.class) {
                if (instance == null) {
                    instance = new OneIdController();
                }
            }
        }
        return instance;
    }

    private OneIdController() {
        super();
    }


    /**
     * Returns the Havana id from the result. It returns null when the request fails, the data is
     * empty JSON, or the inner response is absent or unsuccessful.
     */
    public Long getHavanaId2(String token) throws ParseException {
        Long result = null;
        Map<String, Object> params = new HashMap<>();
        params.put("name", "oneid.havana.token.check");
        params.put("token", token);
        ApiRequest apiRequest = new ApiRequest("Oneid.get", params);
        ApiResponse response = request(apiRequest);
        if (response.isSuccess()) {
            JsonElement data = response.getData();
            // Empty data is caught before parsing, so an empty payload gives null instead of
            // reaching the parser.
            if (CommonUtil.isEmptyJson(data)) {
                return null;
            }
            OneIDResponse oneIDResponse = new JsonItemParser<OneIDResponse>(OneIDResponse.class).parse(data);
            // The inner response has its own success flag, separate from the outer ApiResponse.
            // Both must be true before a result is read.
            if (oneIDResponse != null && oneIDResponse.isSuccess()) {
                JsonElement jsonElement = oneIDResponse.getResult();
                OneIDResult oneIDResult = new JsonItemParser<OneIDResult>(OneIDResult.class).parse(jsonElement);
                result = oneIDResult.getHavanaId();
            }
        }
        return result;
    }


    //用token交换获取 xiami id
    public Pair<Boolean, OneIDResult> exchangeToken(String token) throws ParseException {
        // There are three outcomes: Pair(true, result) on success, Pair(false, null) only for
        // inner state 23104, and null for every other failure, including a failed outer request.
        Map<String, Object> params = new HashMap<>();
        params.put("name", "oneid.xiami.token.exchange");
        params.put("token", token);
        ApiRequest apiRequest = new ApiRequest("Oneid.get", params);
        ApiResponse response = request(apiRequest);
        if (response.isSuccess()) {
            JsonElement data = response.getData();
            OneIDResponse oneIDResponse = new JsonItemParser<OneIDResponse>(OneIDResponse.class).parse(data);
            if (oneIDResponse.isSuccess()) {
                JsonElement jsonElement = oneIDResponse.getResult();
                return new Pair<>(true, new JsonItemParser<OneIDResult>(OneIDResult.class).parse(jsonElement));
            } else {
                // Only this one state produces a Pair. Any other unsuccessful state falls through
                // to the final null, which lets callers treat this state differently from a
                // general failure.
                if (oneIDResponse.getState() == 23104) {
                    return new Pair<>(false, null);
                }
            }
        }
        return null;
    }

    //创建用户Havana id 和Xiami id的连接
    public OneIDResult createConnection(long havanaId) throws ParseException {
        // Returns the parsed OneIDResult when both the outer and inner responses succeed. In every
        // other case it returns null.
        Map<String, Object> params = new HashMap<>();
        params.put("name", "oneid.connection.create");
        // xiami_id is always sent as 0. Only havana_id comes from the caller.
        params.put("xiami_id", 0);
        params.put("havana_id", havanaId);
        ApiRequest apiRequest = new ApiRequest("Oneid.get", params);
        ApiResponse response = request(apiRequest);
        if (response.isSuccess()) {
            JsonElement data = response.getData();
            OneIDResponse oneIDResponse = new JsonItemParser<OneIDResponse>(OneIDResponse.class).parse(data);
            if (oneIDResponse.isSuccess()) {
                JsonElement jsonElement = oneIDResponse.getResult();
                return new JsonItemParser<OneIDResult>(OneIDResult.class).parse(jsonElement);
            }
        }
        return null;
    }
}
