package com.selvanix.tv.entities.oneid;

/**
 * Result of a One-ID call: the platform (havana) id, the linked account and its OAuth tokens.
 */
public class OneIDResult {
    private Long havanaId;
    private boolean retCode;
    private long xiamiId;
    private String accessToken;
    private String refreshToken;
    private long expiresIn;

    public Long getHavanaId() {
        return havanaId;
    }

    public boolean isRetCode() {
        return retCode;
    }

    public long getXiamiId() {
        return xiamiId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }
}
