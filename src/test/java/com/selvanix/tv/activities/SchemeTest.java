/*
 * Checks how the play screen routes the app's scheme URLs and voice-command URLs. view launches
 * PlayActivity with the URL as ACTION_VIEW data. The test then either reads the next started
 * activity from the Robolectric shadow, or polls host.queue() until it equals the expected song
 * ids. Expected queues are fixed ids or come from server, which asks the same API host the app
 * uses, so they follow that server's answers. setUp resets the user and favourite singletons,
 * because they and their database persist between tests.
 */
package com.selvanix.tv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.google.gson.JsonParser;
import com.selvanix.tv.AppHost;
import com.selvanix.tv.R;
import com.selvanix.tv.database.PreferenceStore;
import com.selvanix.tv.entities.Song;
import com.selvanix.tv.models.SongModel;
import com.selvanix.tv.models.UserModel;

import fm.xiami.util.UrlUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** xiami:// URLs (SchemeUrlHandler) and voice commands, through the app with the stand-in API server. */
@RunWith(RobolectricTestRunner.class)
public class SchemeTest {
    @Rule
    public final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        // the models and their database outlive a test: a guest with no favourites
        UserModel.getInstance().clear();
        SongModel.getInstance().clearFavoriteSong();
    }

    /** The URL as an outside intent's data, on the play screen. */
    private Activity view(String url) throws Exception {
        // setClass keeps the action and data but forces PlayActivity as the receiver, as an
        // outside link would arrive.
        return host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setClass(host.app, PlayActivity.class));
    }

    /** The song ids of the stand-in server's answer to an API call. */
    private static List<Long> server(String query) throws Exception {
        List<Long> ids = new ArrayList<>();
        try (InputStreamReader r = new InputStreamReader(new URL("http://" + UrlUtil.apiHost + "/sdk?" + query).openStream(), StandardCharsets.UTF_8)) {
            JsonParser.parseReader(r).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("songs")
                    .forEach(s -> ids.add(s.getAsJsonObject().get("song_id").getAsLong()));
        }
        return ids;
    }

    private void assertPlays(String url, List<Long> expected) throws Exception {
        view(url);
        // The URL and the expected list go into the failure message, so a failing chart or link is
        // named.
        assertTrue(url + " -> " + expected, host.waitFor(() -> queueIs(expected), 10000));
    }

    private boolean queueIs(List<Long> expected) {
        try {
            // host.queue() throws a checked exception, which the waitFor lambda cannot throw, so
            // it is rethrown unchecked.
            return host.queue().equals(expected);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void screenUrlsOpenTheirScreens() throws Exception {
        // Each row holds a URL, the activity it must start, an extra key (null skips the extra
        // check) and that extra's value. Values are compared with equals, so types matter: the
        // artist id is the Long 2L, while the mv id stays the String "301".
        Object[][] urls = {
                {"xiami://artist/2", ArtistDetailActivity.class, "extra_artist_id", 2L},
                {"xiami://mv/301", MVActivity.class, "mv_id", "301"},
                {"xiami://user/fav-all", FavoriteSongActivity.class, null, null},
                {"xiami://search?query=%E6%B5%B7%E9%A3%8E", SearchActivity.class, SearchManager.QUERY, "海风"},
                {"xiami://category/children", ChildrenSongActivity.class, null, null},
                {"xiami://category/mv", MVCategoryActivity.class, null, null},
                {"xiami://category/chart", MainActivity.class, "from_scheme_url_chart", true},
                {"xiami://category/hot-artist", HotRankArtistsActivity.class, null, null},
                {"xiami://category/music", MusicCategoryActivity.class, null, null}};
        for (Object[] u : urls) {
            // The screen opened is read from the started intent, not from the current activity.
            Intent next = shadowOf(view((String) u[0])).getNextStartedActivity();
            assertEquals((String) u[0], ((Class<?>) u[1]).getName(), next.getComponent().getClassName());
            if (u[2] != null) assertEquals((String) u[0], u[3], next.getExtras().get((String) u[2]));
        }
    }

    @Test
    public void playUrlsPlayTheirSongs() throws Exception {
        assertPlays("xiami://song/1004", Arrays.asList(1004L));
        // A single-song link keeps the user on the play screen rather than opening another one.
        assertTrue(host.current() instanceof PlayActivity);
        assertPlays("xiami://album/101", Arrays.asList(1001L, 1002L, 1003L));
        assertPlays("xiami://collect/201", Arrays.asList(1001L, 1003L, 1010L, 1011L));
        assertPlays("xiami://artist/3/song", server("method=Artists.hotSongs&id=3"));
        assertPlays("xiami://music/recommend", server("method=Recommend.DailySongs"));
        assertPlays("xiami://radio/2", server("method=Radios.detail&type=0&id=2"));
        // each chart name is the rank type that its string resource holds
        for (String chart : new String[]{"music_all", "newmusic_all", "music_original", "music_demo", "hito", "jingge",
                "uk", "billboard", "oricon", "mnet"}) {
            // Each chart's queue must equal the server's Rank.Song answer for the same type name.
            assertPlays("xiami://chart/" + chart, server("method=Rank.Song&type=" + chart));
        }
    }

    @Test
    public void linksWithANonNumericIdDoNothing() throws Exception {
        for (String url : new String[]{"xiami://song/abc", "xiami://album/abc", "xiami://artist/abc",
                "xiami://artist/abc/song", "xiami://collect/abc"}) {
            // A non-numeric id must start no activity at all, so the next started intent is null.
            assertNull(url, shadowOf(view(url)).getNextStartedActivity());
        }
    }

    @Test
    public void homeBannerPlaysItsAlbum() throws Exception {
        MainActivity main = (MainActivity) host.launch(new Intent(host.app, MainActivity.class));
        ImageView big = (ImageView) main.findViewById(R.id.main_banner_big);
        assertTrue(host.waitFor(() -> big.getDrawable() != null, 10000));
        big.performClick(); // the server's first home banner: xiami://album/101
        assertTrue(host.waitFor(() -> host.current() instanceof PlayActivity, 10000));
        assertTrue(host.waitFor(() -> queueIs(Arrays.asList(1001L, 1002L, 1003L)), 10000));
    }

    @Test
    public void linksOpenOnePlayScreenAndTheOneHome() throws Exception {
        // The guide is switched off so that BACK leaves the play screen rather than dismissing a
        // guide.
        PreferenceStore.getInstance().putBoolean("play_guide", false);
        MainActivity main = (MainActivity) host.launch(new Intent(host.app, MainActivity.class));
        assertPlays("xiami://album/101", Arrays.asList(1001L, 1002L, 1003L));
        host.pump(500);
        host.key(KeyEvent.KEYCODE_BACK);
        // BACK must reach the very MainActivity launched first, so the link did not create a
        // second home.
        assertSame(main, host.current());
        view("xiami://category/chart");
        // The chart link must bring back that same home instance and put focus on its rank row.
        assertTrue(host.waitFor(() -> host.current() == main && main.findViewById(R.id.main_rank).hasFocus(), 5000));
    }

    private static String voice(String json) throws Exception {
        // The JSON is URL-encoded into the data parameter, so Chinese keywords and quotes survive
        // the URI.
        return "xiami://yuntv/voice?data=" + URLEncoder.encode(json, "UTF-8");
    }

    @Test
    public void voiceCommandsPlayOrSearch() throws Exception {
        // plain text is no command: nothing happens
        assertNull(shadowOf(view("xiami://yuntv/voice?data=" + URLEncoder.encode("给我推荐些歌", "UTF-8"))).getNextStartedActivity());
        // A play command without keywords must queue the daily recommendation songs.
        assertPlays(voice("{\"command\":\"play\"}"), server("method=Recommend.DailySongs"));
        // With keywords, the queue must match the server's song search for those keywords.
        assertPlays(voice("{\"command\":\"play\",\"keywords\":\"海风\"}"), server("method=Search.songs&key=" + URLEncoder.encode("海风", "UTF-8")));
        Intent search = shadowOf(view(voice("{\"command\":\"search\",\"keywords\":\"星辰\"}"))).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The keywords arrive in the voice_command extra; its toString is compared with the spoken
        // text.
        assertEquals("星辰", search.getSerializableExtra("voice_command").toString());
    }
}
