package fm.xiami.oauth;

import fm.xiami.api.ApiResponse;

/**
 * Caches one ApiResponse per user ID and reports when it has expired.
 */
public interface CacheStore {
    public static final String ACCOUNT_CACHE_PREFIX = "u_";
    boolean isExpired(String userId);

    void put(String userId, ApiResponse response);
    ApiResponse get(String userId);
}
