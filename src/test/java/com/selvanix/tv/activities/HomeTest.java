/*
 * Exercises the start screen and the home screen through AppHost: launching the app, the banner
 * covers, where each tile leads, the tiles that start playback, the exit prompt while music plays
 * on a television, the voice guide and the HQ icon tied to the user's VIP role. Tests that need
 * playback wait until PlayActivity or PlayGuideActivity is current and then read the queue from
 * the host. Several tests change shared state first (the package manager's leanback feature,
 * PreferenceStore values, the server's token table, the user model), so it is in place before
 * home() launches MainActivity.
 */
package com.selvanix.tv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.selvanix.tv.AppHost;
import com.selvanix.tv.R;
import com.selvanix.tv.database.PreferenceStore;
import com.selvanix.tv.jobs.ShowUserJob;
import com.selvanix.tv.models.UserModel;
import com.selvanix.tv.server.ApiServer;
import com.selvanix.tv.service.PlayService;
import com.selvanix.tv.views.XiamiDialog;

import de.greenrobot.event.EventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

/** The start and home-screen jobs, through the app with the stand-in API server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule
    public final AppHost host = new AppHost();

    private MainActivity home() throws Exception {
        // An explicit intent to MainActivity skips the start screen.
        return (MainActivity) host.launch(new Intent(host.app, MainActivity.class));
    }

    private boolean onPlayScreen() {
        return host.current() instanceof PlayActivity || host.current() instanceof PlayGuideActivity;
    }

    @Test
    public void splashOpensHome() throws Exception {
        // launchApp returns the first activity, the start screen, which then moves on to home by
        // itself.
        assertTrue(host.launchApp() instanceof StartActivity);
        assertTrue(host.waitFor(() -> host.current() instanceof MainActivity, 10000));
    }

    @Test
    public void homeShowsTheServersBanners() throws Exception {
        MainActivity main = home();
        // Expected widths come from the app's own dimensions: one for the big banner, one shared
        // by the two small ones.
        int big = main.getResources().getDimensionPixelSize(R.dimen.main_big_item_width);
        int small = main.getResources().getDimensionPixelSize(R.dimen.main_item2_width);
        int[][] covers = {{R.id.main_banner_big, big}, {R.id.main_banner_small_1, small}, {R.id.main_banner_small_2, small}};
        // each shows the server's cover as the app crops it, not the loading colour or the failure image
        assertTrue(host.waitFor(() -> {
            for (int[] c : covers) {
                ImageView v = main.findViewById(c[0]);
                // A BitmapDrawable of the tile's width marks a loaded cover; the wait keeps going
                // while any of the three shows something else.
                if (!(v.getDrawable() instanceof BitmapDrawable)
                        || ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() != c[1]) return false;
            }
            return true;
        }, 10000));
    }

    @Test
    public void eachTileOpensItsScreen() throws Exception {
        MainActivity main = home();
        Object[][] tiles = {{R.id.main_children, ChildrenSongActivity.class}, {R.id.main_mv, MVCategoryActivity.class},
                {R.id.main_music_category, MusicCategoryActivity.class}, {R.id.main_hot_artist, HotRankArtistsActivity.class},
                {R.id.main_fav_song, FavoriteSongActivity.class}};
        // getNextStartedActivity takes the recorded intent off Robolectric's queue, so each
        // assertion reads the intent of its own tile.
        for (Object[] tile : tiles) {
            main.findViewById((Integer) tile[0]).performClick();
            assertEquals(((Class<?>) tile[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void rankTilePlaysItsChart() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.rank_hot).performClick();
        assertTrue(host.waitFor(this::onPlayScreen, 10000));
        // the server's "music_all" chart
        assertEquals(Arrays.asList(1007L, 1001L, 1010L, 1004L, 1002L, 1009L), host.queue());
    }

    @Test
    public void guessYouLikePlaysDailySongs() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.main_guess_like).performClick();
        // The tip toast appears right on click, before the play screen opens.
        assertEquals(main.getString(R.string.guess_like_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(host.waitFor(this::onPlayScreen, 10000));
        assertEquals(10, host.queue().size());
    }

    @Test
    public void backWhileMusicPlaysOnTvAsksFirst() throws Exception {
        // The leanback feature makes the device a television for the app, and with play_guide off
        // playback opens PlayActivity directly, as the wait below expects.
        shadowOf(host.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
        PreferenceStore.getInstance().putBoolean("play_guide", false);
        MainActivity main = home();
        main.findViewById(R.id.rank_new).performClick();
        PlayService service = host.service(PlayService.class);
        assertTrue(host.waitFor(() -> service.isPlaying() && host.current() instanceof PlayActivity, 10000));
        host.key(KeyEvent.KEYCODE_BACK); // home
        host.key(KeyEvent.KEYCODE_BACK);
        // The second BACK shows a dialog instead of finishing home.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof XiamiDialog && dialog.isShowing());
        assertTrue(!main.isFinishing());
        host.key(KeyEvent.KEYCODE_DPAD_RIGHT); // "No": leave and stop the music
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        // current() being null means no activity is left, and the player is no longer ready.
        assertTrue(host.waitFor(() -> host.current() == null && !service.isPlayerReady(), 5000));
    }

    @Test
    public void voiceGuideSlidesInAndHidesOnATvWithVoice() throws Exception {
        // offerSpeechRecognizer makes a speech recognizer available, which the guide needs before
        // it shows.
        host.offerSpeechRecognizer();
        View guide = home().findViewById(R.id.voice_guide);
        assertTrue(host.waitFor(() -> guide.getVisibility() == View.VISIBLE, 5000));
        host.key(KeyEvent.KEYCODE_UNKNOWN); // the remote's voice key turns the guide off for later starts
        assertFalse(PreferenceStore.getInstance().getBoolean2("voice_search_guide", true));
        // Advancing the main looper ten seconds runs the guide's delayed hide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(host.waitFor(() -> guide.getVisibility() != View.VISIBLE, 3000));
    }

    @Test
    public void hqIconFollowsTheUsersVipRole() throws Exception {
        ApiServer.havanaTokens.put("tv-token", 9001L); // user 5001, vip_role "0"
        host.tyid.signIn("listener", "tv-token");
        View hq = home().findViewById(R.id.hq_icon);
        hq.setVisibility(View.VISIBLE); // so that only checkVip can hide it
        // The sign-in loads the user; with vip_role 0 the icon ends up hidden.
        assertTrue(host.waitFor(() -> UserModel.getInstance().getUser() != null && hq.getVisibility() == View.GONE, 10000));
        // the paid side is set by this test alone: the same user, now with a VIP role
        ReflectionHelpers.setField(UserModel.getInstance().getUser(), "vipRole", "1");
        // Posting ShowUserEvent makes home check the user's role again without a new sign-in.
        EventBus.getDefault().post(new ShowUserJob().new ShowUserEvent());
        assertTrue(host.waitFor(() -> hq.getVisibility() == View.VISIBLE, 3000));
    }
}
