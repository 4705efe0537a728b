/*
 * Tests the MV screens on a television-sized configuration: MVCategoryActivity's tabs, paging and
 * retry, and MVActivity's playback, keys, looping and failure. titles reads a tab's grid adapter
 * directly, so checks see all loaded items even where rows are not laid out; playing launches
 * MVActivity and waits until its player reports playing. Tests that change shared state, the
 * catalogue's mvs array or the API base URL, restore it in finally blocks. source reaches through
 * reflection into the wrapped MediaPlayer and Robolectric's DataSource to read the URL actually
 * played.
 */
package com.selvanix.tv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selvanix.tv.AppHost;
import com.selvanix.tv.R;
import com.selvanix.tv.adapters.MvAdapter;
import com.selvanix.tv.server.ApiServer;
import com.selvanix.tv.service.PlayService;
import com.yunos.tv.app.widget.focus.FocusFlipGridView;

import fm.xiami.oauth.XiamiOAuth;
import fm.xiami.util.UrlUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The MV jobs: the category grid (tabs, paging, retry) and the MV player, with the stand-in API server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class MVTest {
    @Rule
    public final AppHost host = new AppHost();

    private MVCategoryActivity category() throws Exception {
        return (MVCategoryActivity) host.launch(new Intent(host.app, MVCategoryActivity.class));
    }

    private static List<String> titles(MVCategoryActivity a, int tab) {
        // Grids are keyed by their tab's title resource and absent until that tab has loaded, in
        // which case the list comes back empty.
        FocusFlipGridView grid = a.mGridViews.get(tab);
        List<String> out = new ArrayList<>();
        if (grid != null) {
            MvAdapter adapter = (MvAdapter) grid.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) out.add(adapter.getMv(i).getTitle());
        }
        return out;
    }

    /**
     * The recommended tab's titles in server order, the expected first page for several tests.
     */
    private static final List<String> RECOMMENDED = Arrays.asList("晴天的约定", "小星星", "星辰大海", "追梦人", "海风", "城市夜晚");

    private MVActivity playing(Intent intent) throws Exception {
        MVActivity mv = (MVActivity) host.launch(intent);
        // The wait covers both the player being created and playback starting, which happen
        // asynchronously.
        assertTrue(host.waitFor(() -> mv.mPlayer != null && mv.mPlayer.isPlaying(), 10000));
        return mv;
    }

    private MVActivity playing() throws Exception {
        // A direct MV URL skips the detail lookup; title and artist come from the extras.
        return playing(new Intent(host.app, MVActivity.class).putExtra(MVActivity.MV_URL, "http://" + UrlUtil.apiHost + "/mv/sd/306.wav")
                .putExtra(MVActivity.MV_TITLE, "城市夜晚").putExtra(MVActivity.MV_ARTIST, "x"));
    }

    private static String source(MVActivity mv) {
        // mPlayer's own mPlayer field is the MediaPlayer; its Robolectric shadow keeps the
        // DataSource it was given, whose dataSource field is the URL string.
        DataSource played = shadowOf((android.media.MediaPlayer) ReflectionHelpers.getField(mv.mPlayer, "mPlayer")).getDataSource();
        return ReflectionHelpers.getField(played, "dataSource");
    }

    /** A key press without letting the clock move (the seek completes at once). */
    private static void press(MVActivity mv, int keyCode) {
        // Sending DOWN and UP straight to the activity and idling without advancing the clock
        // keeps playback time out of the measured seek.
        mv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        mv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeTileOpensTheRecommendedMvs() throws Exception {
        MainActivity main = (MainActivity) host.launch(new Intent(host.app, MainActivity.class));
        main.findViewById(R.id.main_mv).performClick();
        assertTrue(host.waitFor(() -> host.current() instanceof MVCategoryActivity, 5000));
        MVCategoryActivity a = (MVCategoryActivity) host.current();
        // Opened from home, the category screen shows the recommended tab first with focus on the
        // tab list.
        assertTrue(host.waitFor(() -> titles(a, R.string.mv_recommend).equals(RECOMMENDED), 10000));
        assertTrue(a.mCategoryList.hasFocus());
    }

    @Test
    public void downOnTheTabsShowsThePopularMvs() throws Exception {
        MVCategoryActivity a = category();
        assertTrue(host.waitFor(() -> !titles(a, R.string.mv_recommend).isEmpty(), 10000));
        host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        // most played first
        assertTrue(host.waitFor(() -> titles(a, R.string.mv_hot).equals(
                Arrays.asList("小星星", "星辰大海", "晴天的约定", "城市夜晚", "追梦人", "海风")), 10000));
        // mLastSelected holds the shown tab, keyed by its title resource.
        assertEquals(R.string.mv_hot, a.mLastSelected);
    }

    @Test
    public void selectingNearTheEndLoadsTheNextPage() throws Exception {
        // The server's mvs array is changed in place; 54 copies of the first MV with new ids make
        // 60 in all, more than one page.
        JsonArray mvs = ApiServer.catalogue().getAsJsonArray("mvs");
        int before = mvs.size();
        try {
            for (int i = 0; i < 54; i++) {
                JsonObject copy = mvs.get(0).getAsJsonObject().deepCopy();
                copy.addProperty("mv_id", 2000 + i);
                mvs.add(copy);
            }
            MVCategoryActivity a = category();
            // The first page holds 50 MVs, and mMore says more are available.
            assertTrue(host.waitFor(() -> titles(a, R.string.mv_recommend).size() == 50, 10000));
            assertTrue(a.mMore);
            // Selecting item 46, near the end of the 50, loads page 2, which brings the last 10
            // and clears mMore.
            a.mGridViews.get(R.string.mv_recommend).setSelection(46);
            assertTrue(host.waitFor(() -> titles(a, R.string.mv_recommend).size() == 60, 10000));
            assertEquals(2, a.mPage);
            assertFalse(a.mMore);
        } finally {
            while (mvs.size() > before) mvs.remove(mvs.size() - 1);
        }
    }

    @Test
    public void failedListShowsRetryWhichReloads() throws Exception {
        String api = XiamiOAuth.baseUrl;
        int closed;
        // Binding port 0 picks a free port, and closing the socket leaves nothing listening there,
        // so requests to it fail.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        // Pointing the OAuth client's base URL there makes the category load fail.
        XiamiOAuth.baseUrl = "http://127.0.0.1:" + closed + "/sdk";
        MVCategoryActivity a;
        try {
            a = category();
            assertTrue(host.waitFor(() -> a.findViewById(R.id.view_without_net).getVisibility() == View.VISIBLE, 10000));
            // On the error view, focus goes to the retry button.
            assertTrue(a.mRefresh.hasFocus());
        } finally {
            XiamiOAuth.baseUrl = api;
        }
        host.pump(500);
        a.mRefresh.performClick();
        // Loading shows at once on retry, before the reload finishes.
        assertEquals(View.VISIBLE, a.findViewById(R.id.loading).getVisibility());
        assertTrue(host.waitFor(() -> a.findViewById(R.id.loading).getVisibility() != View.VISIBLE, 10000));
        assertEquals(RECOMMENDED, titles(a, R.string.mv_recommend));
        assertEquals(View.VISIBLE, a.findViewById(R.id.flip_gridView_container).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.view_without_net).getVisibility());
    }

    @Test
    public void pickedMvPlaysTheBestQualityOfItsPlaylist() throws Exception {
        MVCategoryActivity a = category();
        assertTrue(host.waitFor(() -> titles(a, R.string.mv_recommend).equals(RECOMMENDED), 10000));
        // RIGHT then CENTER from the focused tab list pick the first recommended MV.
        host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(host.waitFor(() -> host.current() instanceof MVActivity, 5000));
        MVActivity mv = (MVActivity) host.current();
        assertEquals(View.VISIBLE, mv.findViewById(R.id.loading_text).getVisibility());
        assertTrue(host.waitFor(() -> mv.mPlayer != null && mv.mPlayer.isPlaying(), 10000));
        // The hd URL is played, not the sd one that the other tests pass directly.
        assertEquals("http://" + UrlUtil.apiHost + "/mv/hd/301.wav", source(mv));
        assertEquals(View.GONE, mv.findViewById(R.id.loading_text).getVisibility());
        assertEquals("晴天的约定", ((TextView) mv.findViewById(R.id.controller_top_name_id)).getText().toString());
        // The total time shows the MV's six-second length.
        assertEquals("00:06", ((TextView) mv.findViewById(R.id.controller_bottom_progress_total_time_id)).getText().toString());
        assertTrue(mv.mShowing);
    }

    @Test
    public void okPausesAndResumes() throws Exception {
        MVActivity mv = playing();
        // CENTER toggles pause: pausing shows the bottom controller, resuming makes it INVISIBLE
        // rather than GONE.
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(mv.mPlayer.isPlaying());
        assertEquals(View.VISIBLE, mv.findViewById(R.id.controller_bottom_player_id).getVisibility());
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(mv.mPlayer.isPlaying());
        assertEquals(View.INVISIBLE, mv.findViewById(R.id.controller_bottom_player_id).getVisibility());
    }

    @Test
    public void rightAndLeftSeekByFivePercent() throws Exception {
        MVActivity mv = playing();
        int start = mv.mPlayer.getCurrentPosition();
        press(mv, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(mv, KeyEvent.KEYCODE_DPAD_RIGHT);
        // 5 % of the 6 s MV each (the key handling itself takes a few ms of the clock)
        assertEquals(start + 600, mv.mPlayer.getCurrentPosition(), 50);
        press(mv, KeyEvent.KEYCODE_DPAD_LEFT);
        // One LEFT takes 300 ms off the 600 gained, leaving start + 300; the wider tolerance
        // allows for a third press of key handling.
        assertEquals(start + 300, mv.mPlayer.getCurrentPosition(), 80);
    }

    @Test
    public void mvLoopsAndBackReleasesThePlayer() throws Exception {
        MVCategoryActivity a = category();
        MVActivity mv = playing();
        // Seven seconds runs past the six-second end; the player still playing near the start
        // shows it has looped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertTrue(mv.mPlayer.isPlaying());
        assertTrue(mv.mPlayer.getCurrentPosition() < 2000);
        host.key(KeyEvent.KEYCODE_BACK);
        // BACK finishes MVActivity, returning to the category screen launched first, and releasing
        // the player sets mPlayer to null.
        assertSame(a, host.current());
        assertNull(mv.mPlayer);
    }

    @Test
    public void unplayableMvSaysSoOnOk() throws Exception {
        // no such MV: the playlist answers 404, so its own URL is played, which fails
        MVActivity mv = (MVActivity) host.launch(new Intent(host.app, MVActivity.class)
                .putExtra(MVActivity.MV_URL, "http://" + UrlUtil.apiHost + "/mv/999.m3u8"));
        // mError is set once playing the fallback URL fails; OK then only toasts.
        assertTrue(host.waitFor(() -> mv.mError, 10000));
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(mv.getString(R.string.play_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void schemeLaunchFetchesTheDetailAndPausesTheMusic() throws Exception {
        MainActivity main = (MainActivity) host.launch(new Intent(host.app, MainActivity.class));
        // Music is started first so the test can see the MV launch pause it.
        main.findViewById(R.id.rank_new).performClick();
        PlayService service = host.service(PlayService.class);
        assertTrue(host.waitFor(service::isPlaying, 10000));
        // A scheme launch gives only the MV id, so the activity fetches the detail to get the URL
        // and title checked below.
        MVActivity mv = playing(new Intent(host.app, MVActivity.class).putExtra(MVActivity.FROM_SCHEME_URL, true)
                .putExtra(MVActivity.MV_ID, "305"));
        assertEquals("http://" + UrlUtil.apiHost + "/mv/sd/305.wav", source(mv));
        assertEquals("海风", ((TextView) mv.findViewById(R.id.controller_top_name_id)).getText().toString());
        assertFalse(service.isPlaying());
    }
}
