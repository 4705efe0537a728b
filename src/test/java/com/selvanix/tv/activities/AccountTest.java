package com.selvanix.tv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.selvanix.tv.AppHost;
import com.selvanix.tv.R;
import com.selvanix.tv.XiamiApplication;
import com.selvanix.tv.database.PreferenceStore;
import com.selvanix.tv.entities.Song;
import com.selvanix.tv.jobs.ShowUserJob;
import com.selvanix.tv.models.SongModel;
import com.selvanix.tv.models.UserModel;
import com.selvanix.tv.server.ApiServer;
import com.selvanix.tv.utils.JobHelper;

import fm.xiami.oauth.XiamiOAuth;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Sign-in, token refresh and logout, through the home screen with the sign-in and API stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Rule
    public final AppHost host = new AppHost();
    /**
     * The app's stored OAuth values (access token, refresh token and expiry), read and written
     * with host.app as context.
     */
    private XiamiOAuth.AccessData store;

    /**
     * This runs once for the class, and the token then stays in the server's static map for every
     * test that follows.
     */
    @BeforeClass
    public static void tokens() {
        ApiServer.havanaTokens.put("account-token", 9001L); // the catalogue's user 5001
    }

    @Before
    public void setUp() throws Exception {
        // the models and their database outlive a test: start signed out, with no favourites
        UserModel.getInstance().clear();
        SongModel.getInstance().clearFavoriteSong();
        store = XiamiApplication.getInstance().getAccessData();
    }

    private MainActivity home() throws Exception {
        // The cast holds because the intent names MainActivity.
        return (MainActivity) host.launch(new Intent(host.app, MainActivity.class));
    }

    private Set<Long> favourites() {
        Set<Long> ids = new HashSet<>();
        for (Song s : SongModel.getInstance().getFavoriteSongs()) ids.add(s.getSongId());
        return ids;
    }

    private void signIn() throws Exception {
        host.tyid.signIn("listener", "account-token");
        home();
        // The wait ends when the server's two favourites for the catalogue user have arrived; the
        // assertion fails if they have not arrived within 10 s.
        assertTrue(host.waitFor(() -> favourites().size() == 2, 10000));
    }

    /** As when the app starts again later: the stored tokens, with the access token expired. */
    private void expire(String refreshToken) {
        // Setting the expiry one second in the past makes the access token count as expired, while
        // the refresh token given is kept.
        store.putLong(host.app, "expiration_mill", System.currentTimeMillis() - 1000);
        store.putString(host.app, "refresh_token", refreshToken);
        XiamiApplication.getInstance().loginOAuth("USER_THIRD_PARTY");
    }

    @Test
    public void signedInHomeLogsInStoresTokensAndSyncsFavourites() throws Exception {
        signIn();
        // The havana id 9001 maps to catalogue user 5001.
        assertEquals(5001L, UserModel.getInstance().getUser().getUserId());
        assertEquals("listener", PreferenceStore.getInstance().getString2("user_login_account", null));
        assertTrue(store.getString(host.app, "access_token").length() > 0);
        assertTrue(store.getLong(host.app, "expiration_mill") > System.currentTimeMillis());
        assertEquals(new HashSet<>(Arrays.asList(1001L, 1007L)), favourites());
    }

    @Test
    public void signedOutHomeStaysGuest() throws Exception {
        home();
        // Two seconds of running with no platform sign-in leaves no user and no stored access
        // token.
        host.pump(2000);
        assertNull(UserModel.getInstance().getUser());
        assertNull(store.getString(host.app, "access_token"));
    }

    @Test
    public void storedUserIsShownWithTheServersVipRole() throws Exception {
        signIn();
        MainActivity main = (MainActivity) host.current();
        // The catalogue is static and shared, so its first user is changed in place and set back
        // to "0" in finally; otherwise later tests would see a VIP user.
        JsonObject user = ApiServer.catalogue().getAsJsonArray("users").get(0).getAsJsonObject();
        user.addProperty("vip_role", "1");
        try {
            // the platform account signed out (code 201): the home screen shows the stored user again
            host.tyid.signIn(null, null);
            // This is called directly so that the home screen checks the platform account again
            // now.
            main.checkYunosLogin();
            assertTrue(host.waitFor(() -> main.findViewById(R.id.hq_icon).getVisibility() == View.VISIBLE, 10000));
            assertEquals("1", UserModel.getInstance().getUser().getVipRole());
        } finally {
            user.addProperty("vip_role", "0");
        }
    }

    @Test
    public void anotherAccountLogsTheFormerOneOut() throws Exception {
        signIn();
        MainActivity main = (MainActivity) host.current();
        ApiServer.havanaTokens.put("other-token", 9300L); // no account yet: the server links a new one
        host.tyid.signIn("other", "other-token");
        main.checkYunosLogin();
        // The wait ends once some user other than 5001 is logged in; the former user's favourites
        // must then be gone.
        assertTrue(host.waitFor(() -> UserModel.getInstance().getUser() != null && UserModel.getInstance().getUser().getUserId() != 5001L, 10000));
        assertTrue(favourites().isEmpty());
    }

    @Test
    public void expiredTokenIsRefreshed() throws Exception {
        signIn();
        // Both tokens are kept to show that the refresh replaces each of them.
        String access = store.getString(host.app, "access_token"), refresh = store.getString(host.app, "refresh_token");
        expire(refresh);
        // Queuing this job is what leads to the token refresh that the wait below watches for.
        JobHelper.addJob(new ShowUserJob());
        // a POST to the token endpoint: the new tokens are stored, with a new expiry
        assertTrue(host.waitFor(() -> store.getLong(host.app, "expiration_mill") > System.currentTimeMillis(), 10000));
        assertNotEquals(access, store.getString(host.app, "access_token"));
        assertNotEquals(refresh, store.getString(host.app, "refresh_token"));
    }

    @Test
    public void invalidGrantLogsOut() throws Exception {
        signIn();
        expire("revoked"); // a refresh token the server doesn't know: it answers invalid_grant
        JobHelper.addJob(new ShowUserJob());
        // LogoutJob: favourites and user cleared, then the stored tokens dropped
        assertTrue(host.waitFor(() -> store.getString(host.app, "access_token") == null, 10000));
        assertNull(UserModel.getInstance().getUser());
        assertTrue(favourites().isEmpty());
        // The logout also shows the token_expired text as the latest toast.
        assertEquals(host.app.getString(R.string.token_expired), ShadowToast.getTextOfLatestToast());
    }
}
