/*
 * Builds OAuth 2.0 token requests and Credential objects that share one transport, JSON factory,
 * token server URL, client authentication and clock. A Builder collects and null-checks these
 * settings. When a CredentialStore is set, createCredential saves each new credential,
 * loadCredential reads one back, and each credential gets a listener that writes it to the store
 * after a token refresh. Without a store, loadCredential always returns null and nothing is
 * persisted.
 */
package fm.xiami.oauth;

import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.auth.oauth2.CredentialStore;
import com.google.api.client.http.HttpExecuteInterceptor;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.util.Clock;

/**
 * Creates token requests and OAuth 2.0 credentials, optionally storing and loading credentials through a
 * {@link CredentialStore}.
 */
@SuppressWarnings("javadoc")
public class CredentialFactory {

    /**
     * Collects the settings for a CredentialFactory. The constructor runs the setters, so their
     * null checks apply from the start.
     */
    public static class Builder {

        private Credential.AccessMethod accessMethod;

        private HttpTransport requestFactory;

        private com.google.api.client.json.JsonFactory jsonFactory;

        private com.google.api.client.http.GenericUrl httpTransport;

        private HttpExecuteInterceptor clientAuthentication;

        private String userId;

        private CredentialStore credentialStore;
        
        private HttpRequestInitializer requestInitializer;

        /**
         * Defaults to the system clock, which credentials use to judge whether the access token
         * has expired.
         */
        private Clock clock = Clock.SYSTEM;

        /**
         * Every argument except clientAuthentication must be non-null, or the matching setter
         * throws NullPointerException.
         */
        public Builder(Credential.AccessMethod accessMethod,
                       HttpTransport requestFactory,
                       com.google.api.client.json.JsonFactory jsonFactory,
                       com.google.api.client.http.GenericUrl httpTransport,
                       HttpExecuteInterceptor clientAuthentication,
                       String userId) {
            setAccessMethod(accessMethod);
            setRequestFactory(requestFactory);
            setJsonFactory(jsonFactory);
            setHttpTransport(httpTransport);
            setClientAuthentication(clientAuthentication);
            setUserId(userId);
        }

        /** Builds a new {@code CredentialFactory}. */
        public CredentialFactory build() {
            return new CredentialFactory(accessMethod,
                    requestFactory,
                    jsonFactory,
                    httpTransport,
                    clientAuthentication,
                    credentialStore,
                    requestInitializer,
                    clock);
        }

        /** Sets the access method (non-{@code null}). */
        public Builder setAccessMethod(Credential.AccessMethod accessMethod) {
            this.accessMethod = com.google.api.client.util.Preconditions.checkNotNull(accessMethod);
            return this;
        }

        /**
         * Sets the HTTP transport (non-null) used by every token request and every credential this
         * factory creates.
         */
        public Builder setRequestFactory(HttpTransport aRequestFactory) {
            this.requestFactory = com.google.api.client.util.Preconditions.checkNotNull(aRequestFactory);
            return this;
        }

        /** Set the JSON factory (non-{@code null}). */
        public Builder setJsonFactory(com.google.api.client.json.JsonFactory jsonFactory) {
            this.jsonFactory = com.google.api.client.util.Preconditions.checkNotNull(jsonFactory);
            return this;
        }

        /** Sets the token server URL (non-{@code null}). */
        public Builder setHttpTransport(com.google.api.client.http.GenericUrl httpTransport) {
            this.httpTransport = com.google.api.client.util.Preconditions.checkNotNull(httpTransport);
            return this;
        }

        /**
         * Sets the HTTP execute interceptor for accessing the token server or {@code null} for none.
         */
        public Builder setClientAuthentication(HttpExecuteInterceptor clientAuthentication) {
            this.clientAuthentication = clientAuthentication;
            return this;
        }

        /**
         * Sets the user ID (non-{@code null}).
         */
        public Builder setUserId(String userId) {
            this.userId = com.google.api.client.util.Preconditions.checkNotNull(userId);
            return this;
        }

        /**
         * Sets the credential store or {@code null} for none. It is used to store and load credentials.
         */
        public Builder setCredentialStore(CredentialStore credentialStore) {
            this.credentialStore = credentialStore;
            return this;
        }

    }

    /** Access method of the created credentials. */
    private final Credential.AccessMethod accessMethod;

    /**
     * Transport shared by all token requests and credentials built here.
     */
    private final HttpTransport requestFactory;

    /**
     * Parses JSON token responses and error bodies.
     */
    private final com.google.api.client.json.JsonFactory jsonFactory;

    /** Token server URL. */
    private final String tokenServerUrl;

    /** Client authentication for refreshing the access token. */
    private final HttpExecuteInterceptor clientAuthentication;

    /** Credential store or {@code null} for none. */
    private final CredentialStore credentialStore;
    
    /** request initializer for refreshing the access token or {@code null} for none. */
    private final HttpRequestInitializer requestInitializer;

    /** Clock to use for expiration checks. */
    private final Clock clock;

    /**
     * Only accessMethod, requestFactory, jsonFactory, httpTransport and clock are null-checked;
     * the three nullable settings mean none when null.
     */
    protected CredentialFactory(Credential.AccessMethod accessMethod,
            HttpTransport requestFactory,
            com.google.api.client.json.JsonFactory jsonFactory,
            com.google.api.client.http.GenericUrl httpTransport,
            HttpExecuteInterceptor clientAuthentication,
            CredentialStore credentialStore,
            HttpRequestInitializer requestInitializer,
            Clock clock) {
        this.accessMethod = com.google.api.client.util.Preconditions.checkNotNull(accessMethod);
        this.requestFactory = com.google.api.client.util.Preconditions.checkNotNull(requestFactory);
        this.jsonFactory = com.google.api.client.util.Preconditions.checkNotNull(jsonFactory);
        // Only the value from httpTransport.build() is kept, as a String. createTokenRequest wraps it
        // in a new object on each call.
        this.tokenServerUrl = com.google.api.client.util.Preconditions.checkNotNull(httpTransport).build();
        this.clientAuthentication = clientAuthentication;
        this.requestInitializer = requestInitializer;
        this.credentialStore = credentialStore;
        this.clock = com.google.api.client.util.Preconditions.checkNotNull(clock);
    }

    /**
     * The argument is passed as a refresh token, so the request's grant type changes from the
     * constructor's password default to refresh_token. For example, createTokenRequest(r) sends
     * grant_type=refresh_token and refresh_token=r as the form body.
     */
    public TokenRequest createTokenRequest(String code) {
        return new TokenRequest(requestFactory,
                jsonFactory,
                new com.google.api.client.http.GenericUrl(tokenServerUrl))
                .setInterceptor(clientAuthentication)
                .setRequestInitializer(requestInitializer)
                .setRefreshToken(code);
    }

    /**
     * setFromTokenResponse copies the access token, the refresh token and the expiry time from the
     * response. If storing throws IOException, no credential is returned.
     */
    public Credential createCredential(com.google.api.client.auth.oauth2.TokenResponse response, String userId) throws java.io.IOException {
        Credential credential = newCredential(userId).setFromTokenResponse(response);
        if (credentialStore != null) {
            credentialStore.store(userId, credential);
        }
        return credential;
    }

    /**
     * Fills a new credential from the store and keeps it only when load returns true. With
     * SharedPrefCredentialStore, load returns false for the user id NONE, or when either token is
     * empty or the expiry is not positive.
     */
    public Credential loadCredential(String userId) throws java.io.IOException {
        Credential credential = null;
        if (credentialStore != null) {
            credential = newCredential(userId);
            if (!credentialStore.load(userId, credential)) {
                credential = null;
            }
        }
        return credential;
    }

    /**
     * Gives each credential the same settings as the token requests, so a refresh reaches the same
     * server with the same client authentication.
     */
    private Credential newCredential(String userId) {
        Credential.Builder credentialBuilder =
                new Credential.Builder(accessMethod).setTransport(requestFactory).setJsonFactory(jsonFactory).setTokenServerEncodedUrl(tokenServerUrl).setClientAuthentication(
                        clientAuthentication).setRequestInitializer(requestInitializer).setClock(clock);
        // The listener is what keeps the store in step with tokens that Credential refreshes on
        // its own; without a store there is nothing to write back to.
        if (credentialStore != null) {
            credentialBuilder.addRefreshListener(new com.google.api.client.auth.oauth2.CredentialStoreRefreshListener(userId, credentialStore));
        }
        return credentialBuilder.build();
    }

}
