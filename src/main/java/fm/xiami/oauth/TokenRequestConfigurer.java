package fm.xiami.oauth;

import com.google.api.client.http.HttpRequestInitializer;

/**
 * Request setup for token calls. It sets the user agent and adds the extra header only while a
 * proxy is set.
 */
final class TokenRequestConfigurer implements HttpRequestInitializer {
    final String userAgent;

    TokenRequestConfigurer(String userAgent_) {
        userAgent = userAgent_;
    }

    @Override
    public void initialize(com.google.api.client.http.h request) {
        request.c(true);
        com.google.api.client.http.f headers = request.e();
        if (FreeFlowManager.getProxy() != null)
            headers.a("YOUR_APP_ID", "YOUR_APP_KEY");

        headers.g(userAgent);
        request.a(false);
        request.a(8000);
        request.b(60000);
        request.a(new com.google.api.client.json.f(XiamiOAuth.jsonFactory));
    }
}
