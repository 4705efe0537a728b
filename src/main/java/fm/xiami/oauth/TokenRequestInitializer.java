/*
 * Runs the token request's own initializer first, if there is one. It then wraps whatever
 * interceptor that initializer left on the request in a TokenRequestInterceptor, so that
 * interceptor is kept and runs ahead of the token request's interceptor.
 */
package fm.xiami.oauth;

import com.google.api.client.http.HttpExecuteInterceptor;
import com.google.api.client.http.HttpRequestInitializer;

class TokenRequestInitializer implements HttpRequestInitializer {
    final TokenRequest tokenRequest;

    TokenRequestInitializer(TokenRequest factory) {
        tokenRequest = factory;
    }

    @Override
    public void initialize(com.google.api.client.http.HttpRequest request) throws java.io.IOException {
        if (tokenRequest.requestInitializer != null) {
            tokenRequest.requestInitializer.initialize(request);
        }
        HttpExecuteInterceptor originalInterceptor = request.getInterceptor();
        request.setInterceptor(new TokenRequestInterceptor(this, originalInterceptor));
    }
}
