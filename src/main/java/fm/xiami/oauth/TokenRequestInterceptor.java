/*
 * Runs two interceptors in a fixed order: first the one the request had after initialization, then
 * the TokenRequest's own interceptor (CredentialFactory's client authentication). Either may be
 * null and is then skipped. The TokenRequest's interceptor is read when intercept runs, not when
 * this object is built.
 */
package fm.xiami.oauth;

import com.google.api.client.http.HttpExecuteInterceptor;

import java.io.IOException;

class TokenRequestInterceptor implements HttpExecuteInterceptor {
    final HttpExecuteInterceptor delegate;

    final TokenRequestInitializer initializer;

    TokenRequestInterceptor(TokenRequestInitializer initializer,
            HttpExecuteInterceptor originalInterceptor) {
        this.initializer = initializer;
        this.delegate = originalInterceptor;
    }

    @Override
    public void intercept(com.google.api.client.http.HttpRequest request) throws IOException {
        if (delegate != null) {
            delegate.intercept(request);
        }
        if (initializer.tokenRequest.interceptor != null) {
            initializer.tokenRequest.interceptor.intercept(request);
        }
    }
}
