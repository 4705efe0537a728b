/*
 * Prepares each HTTP request it initializes: the user agent exactly as given with no library
 * suffix, logging off, a connect timeout of 8000 ms (8 s), a read timeout of 60000 ms (60 s), and
 * JSON parsing through XiamiOAuth.jsonFactory.
 */
package fm.xiami.oauth;

import com.google.api.client.http.HttpRequestInitializer;

final class TokenRequestConfigurer implements HttpRequestInitializer {
    final String userAgent;

    TokenRequestConfigurer(String userAgent_) {
        userAgent = userAgent_;
    }

    @Override
    public void initialize(com.google.api.client.http.HttpRequest request) {
        request.setSuppressUserAgentSuffix(true);
        com.google.api.client.http.HttpHeaders headers = request.getHeaders();
        if (FreeFlowManager.getProxy() != null)
            headers.set("YOUR_APP_ID", "YOUR_APP_KEY");

        headers.setUserAgent(userAgent);
        request.setLoggingEnabled(false);
        request.setConnectTimeout(8000);
        request.setReadTimeout(60000);
        request.setParser(new com.google.api.client.json.JsonObjectParser(XiamiOAuth.jsonFactory));
    }
}
