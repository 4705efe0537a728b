/*
 * Implements the Google client's CredentialStore on top of XiamiOAuth.AccessData. The access
 * token, refresh token and expiry in milliseconds are kept under fixed keys, so every user id
 * shares one slot. Before reading, load moves any tokens it finds in the older per-user
 * SharedPreferences file into AccessData and clears them there. The stored context must be a
 * ContextWrapper, because each AccessData call casts it.
 */
package fm.xiami.oauth;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.auth.oauth2.CredentialStore;

public class SharedPrefCredentialStore implements CredentialStore {
    private Context context;
    private XiamiOAuth.AccessData accessData;

    public SharedPrefCredentialStore(Context context, XiamiOAuth.AccessData dataFields) {
        this.context = context;
        this.accessData = dataFields;
    }

    /**
     * For example, user id 42 maps to boas:user_auth:42. Only load reads this per-user file.
     */
    private static String preferencesName(String userId) {
        return "boas:user_auth:" + userId;
    }

    @Override
    public boolean load(String userId, Credential credential) {
        // Moves tokens found in the legacy per-user preferences into the access data and clears them there.
        SharedPreferences pref = context.getSharedPreferences(preferencesName(userId), Context.MODE_PRIVATE);
        // Clears are gathered in one editor and written by the single commit below, even when
        // nothing changed.
        SharedPreferences.Editor editor = pref.edit();

        String legacyAccessToken = pref.getString("access_token", null);
        if (legacyAccessToken!=null){
            accessData.putString((ContextWrapper) context, "access_token", legacyAccessToken);
            editor.putString("access_token", null);
        }

        String legacyRefreshToken = pref.getString("refresh_token", null);
        if (legacyRefreshToken!=null){
            accessData.putString((ContextWrapper) context, "refresh_token", legacyRefreshToken);
            editor.putString("refresh_token", null);
        }

        // Zero stands for "no expiry saved", the same value that delete and the NONE branch write.
        long legacyExpirationMillSeconds = pref.getLong("expiration_mill", 0);
        if (legacyExpirationMillSeconds!=0){
            accessData.putLong((ContextWrapper) context, "expiration_mill", legacyExpirationMillSeconds);
            editor.putLong("expiration_mill", 0);
        }

        // Migration runs before the NONE check, so legacy values for NONE are first copied and
        // then wiped.
        editor.commit();

        boolean hasCredential = true;
        // NONE wipes all three stored values and leaves the credential untouched.
        if("NONE".equals(userId)) {
            accessData.putString((ContextWrapper) context, "access_token", null);
            accessData.putString((ContextWrapper) context, "refresh_token", null);
            accessData.putLong((ContextWrapper) context, "expiration_mill", 0);
            hasCredential = false;
        } else {
            credential.setAccessToken(accessData.getString((ContextWrapper) context, "access_token"));
            credential.setExpirationTimeMilliseconds(Long.valueOf(accessData.getLong((ContextWrapper) context, "expiration_mill")));
            credential.setRefreshToken(accessData.getString((ContextWrapper) context, "refresh_token"));
            // True only when both tokens are non-empty and the expiry is positive. An expiry in
            // the past still counts, so Credential can refresh it later.
            hasCredential = !(TextUtils.isEmpty(credential.getAccessToken())||TextUtils.isEmpty(credential.getRefreshToken())||credential.getExpirationTimeMilliseconds()<=0);
        }

        return hasCredential;
    }

    @Override
    public void store(String oauthUserName, Credential credential) {
        accessData.putString((ContextWrapper) context, "access_token", credential.getAccessToken());
        accessData.putString((ContextWrapper) context, "refresh_token", credential.getRefreshToken());
        accessData.putLong((ContextWrapper) context, "expiration_mill", credential.getExpirationTimeMilliseconds());
    }

    /**
     * Turns a relative lifetime into an absolute time. For example, 3600 seconds stored at time T
     * gives T + 3,600,000 ms.
     */
    public void storeTokens(String oauthUsername, String accessToken, String refreshToken, long expiresInSeconds) {
        accessData.putString((ContextWrapper) context, "access_token", accessToken);
        accessData.putString((ContextWrapper) context, "refresh_token", refreshToken);
        accessData.putLong((ContextWrapper) context, "expiration_mill", System.currentTimeMillis()+expiresInSeconds*1000);
    }

    @Override
    public void delete(String oauthUserName, Credential credential) {
        accessData.putString((ContextWrapper) context, "access_token", null);
        accessData.putString((ContextWrapper) context, "refresh_token", null);
        accessData.putLong((ContextWrapper) context, "expiration_mill", 0);
    }
}
