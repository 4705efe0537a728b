/*
 * Issues one API call by passing the stored method name and parameter map to XiamiOAuth.get.
 * ApiRequest.makeRequest wraps that call with error handling, and the parse methods then read the
 * stored response.
 */
package fm.xiami.oauth;

import fm.xiami.api.ApiResponse;

import java.io.IOException;
import java.util.Map;

public class ApiCallRequest extends ApiRequest {

    final String apiMethod;
    final Map<String, Object> params;
    final XiamiOAuth oauth;

    public ApiCallRequest(XiamiOAuth oauth, String apiMethod,
            Map<String, Object> params) {
        super();
        this.apiMethod = apiMethod;
        this.params = params;
        this.oauth = oauth;
    }

    @Override
    protected ApiResponse execute() throws AuthExpiredException, IOException {
        return oauth.get(apiMethod, params);
    }

}
