/*
 * Token request to the OAuth server, sent as a form-encoded POST. As a GenericData, only its @Key
 * fields (access_token, username, password, grant_type, refresh_token) go into the body; the URL,
 * user agent, transport and JSON factory do not. The grant type starts as password and becomes
 * refresh_token when setRefreshToken is called. execute wraps the request factory in a
 * TokenRequestInitializer that chains this request's initializer and interceptor, retries once
 * after a socket timeout, and turns a non-success status into TokenResponseException.
 */
package fm.xiami.oauth;

import com.google.api.client.auth.oauth2.TokenResponseException;
import com.google.api.client.http.HttpExecuteInterceptor;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.UrlEncodedContent;
import com.google.api.client.util.GenericData;
import com.google.api.client.util.Key;

import fm.xiami.util.HttpHelper;
import fm.xiami.util.Logger;

import java.io.IOException;
import java.net.SocketTimeoutException;

public class TokenRequest extends GenericData {

    @Key("access_token")
    private String accessToken;

    private com.google.api.client.http.GenericUrl tokenServerUrl;

    @Key("username")
    private String username;

    @Key("password")
    private String password;

    @Key("grant_type")
    private String grantType;

    @Key("refresh_token")
    private String refreshToken;

    /**
     * Read once at construction; later changes to HttpHelper.userAgent do not affect an existing
     * request.
     */
    private String userAgent = HttpHelper.userAgent;

    private final HttpTransport requestFactory;
    private final com.google.api.client.json.JsonFactory jsonFactory;

    /**
     * Package-visible so TokenRequestInitializer and TokenRequestInterceptor can read them when
     * the request is built and sent; null means none.
     */
    HttpRequestInitializer requestInitializer;
    HttpExecuteInterceptor interceptor;

    public TokenRequest setRequestInitializer(HttpRequestInitializer requestInitializer) {
        this.requestInitializer = requestInitializer;
        return this;
    }

    /**
     * Also switches the grant type. A later setGrantType call would override that switch, so the
     * order of calls matters.
     */
    public TokenRequest setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
        this.grantType = "refresh_token";
        return this;
    }

    public TokenRequest setInterceptor(HttpExecuteInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    /**
     * Sets the grant type to password as the default; CredentialFactory.createTokenRequest
     * overrides it through setRefreshToken.
     */
    public TokenRequest(HttpTransport requestFactory,
            com.google.api.client.json.JsonFactory jsonFactory,
            com.google.api.client.http.GenericUrl tokenServerUrl) {
        super();
        this.requestFactory = com.google.api.client.util.Preconditions.checkNotNull(requestFactory);
        this.jsonFactory = com.google.api.client.util.Preconditions.checkNotNull(jsonFactory);
        setTokenServerUrl(tokenServerUrl);
        setGrantType("password");
    }

    /**
     * Sets the authorization server encoded URL.
     */
    public TokenRequest setTokenServerUrl(com.google.api.client.http.GenericUrl tokenServerUrl) {
        // The field is assigned before the check, so a URL with a fragment throws
        // IllegalArgumentException but stays set, and a null URL throws NullPointerException.
        this.tokenServerUrl = tokenServerUrl;
        com.google.api.client.util.Preconditions.checkArgument(tokenServerUrl.getFragment() == null);
        return this;
    }

    /**
     * Sets the grant type.
     */
    public TokenRequest setGrantType(String grantType) {
        this.grantType = com.google.api.client.util.Preconditions.checkNotNull(grantType);
        return this;
    }

    /**
     * Executes the request for the token (makes an HTTP request).
     * 
     * @return successful HTTP response
     * @throws TokenResponseException for an error response
     */
    public final HttpResponse execute() throws TokenResponseException, IOException {
        // Built for each call, so changes made to the initializer or interceptor before execute
        // are picked up.
        TokenRequestInitializer tokenInitializer = new TokenRequestInitializer(this);
        com.google.api.client.http.HttpRequestFactory requestFactory = this.requestFactory.createRequestFactory(tokenInitializer);
        Logger.debug(this.tokenServerUrl.build());
        // Serializes this object's @Key fields as the form body.
        UrlEncodedContent tokenContent = new UrlEncodedContent(this);
        com.google.api.client.http.HttpRequest tokenRequest = requestFactory.buildPostRequest(
                tokenServerUrl, tokenContent);
        // Lets parseAs read the body as JSON, which executeAsCredential depends on.
        tokenRequest.setParser(new com.google.api.client.json.JsonObjectParser(jsonFactory));
        // Without suppressing the suffix, the client library would append its own name to the user
        // agent set below.
        tokenRequest.setSuppressUserAgentSuffix(true);
        com.google.api.client.http.HttpHeaders headers = tokenRequest.getHeaders();
        headers.setUserAgent(userAgent);

        // Adds the extra header only when FreeFlowManager reports a proxy; TokenRequestConfigurer
        // follows the same rule.
        if (FreeFlowManager.getProxy() != null)
            headers.set("YOUR_APP_ID", "YOUR_APP_KEY");
        HttpResponse response = null;
        // Keeps error statuses from throwing inside execute, so the status check below can build a
        // TokenResponseException that includes the server's error details.
        tokenRequest.setThrowExceptionOnExecuteError(false);
        // Retries once, only after a SocketTimeoutException; a second timeout, or any other
        // IOException, reaches the caller.
        try {
            response = tokenRequest.execute();
        } catch (SocketTimeoutException ex) {
            Logger.verbose(this.tokenServerUrl.build() + "\nsocket time out,try again");
            response = tokenRequest.execute();
        }
        if (!response.isSuccessStatusCode()) {
            throw TokenResponseException.from(jsonFactory, response);
        }
        return response;
    }

    /**
     * Executes the token request and parses the response as a token response.
     * 
     * @return parsed token response
     * @throws IOException for an I/O error
     * @throws TokenResponseException for an error response
     */
    public com.google.api.client.auth.oauth2.TokenResponse executeAsCredential() throws IOException {
        // Used to turn the server's JSON into the TokenResponse that
        // CredentialFactory.createCredential expects.
        return execute().parseAs(com.google.api.client.auth.oauth2.TokenResponse.class);
    }

}
