/*
 * Drives the browse screens end to end under Robolectric on a landscape television-sized
 * configuration. Each test launches an activity through the AppHost rule, waits for its
 * asynchronous loads from the ApiServer catalogue, then clicks or sends remote keys and checks the
 * play queue, the next started activity or the visible views. Error tests remove one catalogue
 * entry with breakServer before launch and put it back in a finally block, so later tests see the
 * whole catalogue even when an assertion fails; the retry button is pressed only after the entry
 * is back. The favourites tests reset SongModel first, and the signed-in test rewrites user 5001's
 * server library on exit, because both are static state shared across tests.
 */
package com.selvanix.tv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.selvanix.tv.AppHost;
import com.selvanix.tv.R;
import com.selvanix.tv.entities.Song;
import com.selvanix.tv.jobs.LoginWithHavanaTokenJob;
import com.selvanix.tv.jobs.SyncFavoriteSongJob;
import com.selvanix.tv.models.CacheModel;
import com.selvanix.tv.models.SongModel;
import com.selvanix.tv.server.ApiServer;
import com.selvanix.tv.service.PlayService;
import com.selvanix.tv.utils.JobHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The browse screens (artist, hot artists, children, music category, rank, favourites) on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class BrowseTest {
    /**
     * Supplies the app, activity launching, key input, waiting and the play-queue view that every
     * test uses; being a JUnit rule field, it is created afresh for each test method.
     */
    @Rule
    public final AppHost host = new AppHost();

    /**
     * Sets the component on the caller's own intent, so extras put on it beforehand are kept, and
     * Class.cast throws if the host returns a different activity type.
     */
    private <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
        return cls.cast(host.launch(intent.setClass(host.app, cls)));
    }

    /** Waits for the play screen, then returns the queued song ids. */
    private List<Long> played() throws Exception {
        // Either screen counts as reaching playback; the queue is read only once one of them is
        // current, so the play request has been handled by then.
        assertTrue(host.waitFor(() -> host.current() instanceof PlayActivity || host.current() instanceof PlayGuideActivity, 10000));
        return host.queue();
    }

    private static boolean shown(Activity a, int id) {
        // Checks only this view's own visibility flag, not its parents', so a VISIBLE view inside
        // a hidden container still counts as shown.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is not in the current layout.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the item at position the way the remote does: selected, then clicked. */
    private static void click(AbsListView list, int position) {
        // Selecting first mirrors the remote; getChildAt counts only laid-out rows, so the
        // position is offset by the first visible one, e.g. position 2 with first visible 0 is
        // child 2.
        list.setSelection(position);
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getAdapter().getItemId(position));
    }

    /**
     * Takes a catalogue entry away, so that the server answers the calls that read it with an
     * error, and drops the app's cached answers (its model singletons outlive a test).
     */
    private static JsonElement breakServer(String key) throws Exception {
        // Clearing the cache first makes the next screen really ask the server instead of reusing
        // an earlier answer.
        CacheModel.getInstance().clear();
        // Every catalogue read and write in these tests locks ApiServer.class, so the change is
        // serialised with other code holding the same lock.
        synchronized (ApiServer.class) {
            // The removed value is returned so the caller can hand it back to mendServer; Gson's
            // JsonObject.remove gives null for an absent key.
            return ApiServer.catalogue().remove(key);
        }
    }

    private static void mendServer(String key, JsonElement value) throws Exception {
        synchronized (ApiServer.class) {
            // Restores the entry taken by breakServer; callers run it in finally so the catalogue
            // is whole for the next test even if a wait failed.
            ApiServer.catalogue().add(key, value);
        }
    }

    @Test
    public void artistDetailShowsTheArtistAndPlaysAllASongOrAnAlbum() throws Exception {
        // The activity takes artist 2 from the extra_artist_id long extra; a non-empty
        // detail_title is the sign that the artist's data has arrived.
        ArtistDetailActivity a = open(ArtistDetailActivity.class, new Intent().putExtra("extra_artist_id", 2L));
        assertTrue(host.waitFor(() -> text(a, R.id.detail_title).length() > 0, 10000));
        assertEquals("林海", text(a, R.id.artist_name));
        assertEquals("台湾", text(a, R.id.section));
        assertEquals("共1张专辑，4首歌曲", text(a, R.id.detail_title));
        // Play-all queues the artist's four songs in server order.
        a.findViewById(R.id.btn_play).performClick();
        assertEquals(Arrays.asList(1009L, 1010L, 1011L, 1012L), played());
        // BACK leaves the play screen so the detail activity is current again before the next
        // click.
        host.key(KeyEvent.KEYCODE_BACK);
        // Position 2 is the third song: the whole list of four is still queued, but playback
        // starts at 1011, the song at that position.
        click((AbsListView) a.findViewById(R.id.song_list), 2);
        assertEquals(4, played().size());
        assertEquals(1011L, host.service(PlayService.class).getPlaylistSource().getCurrentSong().getSongId());
        host.key(KeyEvent.KEYCODE_BACK);
        // The first album queues only its own three songs, a subset of the artist's four.
        click((AbsListView) a.findViewById(R.id.album_list), 0);
        assertEquals(Arrays.asList(1010L, 1011L, 1012L), played());
    }

    @Test
    public void artistDetailOfflineViewRefreshes() throws Exception {
        JsonElement artists = breakServer("artists");
        ArtistDetailActivity a;
        try {
            // Artist 1 is opened here; its name is what shows the refresh worked.
            a = open(ArtistDetailActivity.class, new Intent().putExtra("extra_artist_id", 1L));
            // all three fetches have failed (each toasts the error)
            assertTrue(host.waitFor(() -> shown(a, R.id.artist_detail_without_net) && ShadowToast.shownToastCount() == 3, 10000));
        } finally {
            mendServer("artists", artists);
        }
        // The entry is back by now, so the refresh reloads and swaps the offline view for the
        // normal one.
        a.findViewById(R.id.btn_refresh).performClick();
        assertTrue(host.waitFor(() -> shown(a, R.id.artist_detail_with_net) && text(a, R.id.artist_name).equals("周小雨"), 10000));
    }

    @Test
    public void hotArtistsGridOpensTheArtistAndRetriesAfterAnError() throws Exception {
        JsonElement artists = breakServer("artists");
        HotRankArtistsActivity a;
        try {
            // The hot-artists grid also reads the artists entry, so its removal brings up this
            // screen's own without-net view.
            a = open(HotRankArtistsActivity.class, new Intent());
            assertTrue(host.waitFor(() -> shown(a, R.id.hot_rank_artists_without_net), 10000));
        } finally {
            mendServer("artists", artists);
        }
        a.findViewById(R.id.btn_refresh).performClick();
        AbsListView grid = (AbsListView) a.findViewById(R.id.grid);
        // Four child views means the four artists are laid out, not just counted by the adapter.
        assertTrue(host.waitFor(() -> shown(a, R.id.grid) && grid.getChildCount() == 4, 10000));
        assertEquals("陈星辰", ((TextView) grid.getChildAt(2).findViewById(R.id.title)).getText().toString());
        click(grid, 2);
        // The click only starts ArtistDetailActivity; Robolectric records the intent, so the test
        // reads the artist id it carries (3 for the third cell) without launching it.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ArtistDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3L, next.getLongExtra("extra_artist_id", 0));
    }

    @Test
    public void childrenGridOpensBannersAndPlaysAlbums() throws Exception {
        ChildrenSongActivity a = open(ChildrenSongActivity.class, new Intent());
        AbsListView grid = (AbsListView) a.findViewById(R.id.grid);
        // the two child banners (marked hot) first, then the albums of genre 22
        assertTrue(host.waitFor(() -> grid.getChildCount() == 3, 10000));
        // isShown also requires every parent to be visible, so this checks that the first banner's
        // hot mark is really on screen.
        assertTrue(shown(a, R.id.grid) && grid.getChildAt(0).findViewById(R.id.ic_hot).isShown());
        assertEquals(View.GONE, grid.getChildAt(2).findViewById(R.id.ic_hot).getVisibility());
        // Cell 2 is the album, which queues its three songs.
        click(grid, 2);
        assertEquals(Arrays.asList(1004L, 1005L, 1006L), played());
        host.key(KeyEvent.KEYCODE_BACK);
        click(grid, 1); // xiami://song/1004
        // The banner's song link queues a single song; the queue is polled directly, and an
        // exception while reading it counts as not yet.
        assertTrue(host.waitFor(() -> {
            try {
                return host.queue().equals(Arrays.asList(1004L));
            } catch (Exception e) {
                return false;
            }
        }, 10000));
    }

    @Test
    public void childrenRetryAfterAnError() throws Exception {
        // The children screen fetches banners, so that entry is removed; this screen reuses the
        // hot_rank_artists_without_net id for its error view.
        JsonElement banners = breakServer("banners");
        ChildrenSongActivity a;
        try {
            a = open(ChildrenSongActivity.class, new Intent());
            assertTrue(host.waitFor(() -> shown(a, R.id.hot_rank_artists_without_net), 10000));
        } finally {
            mendServer("banners", banners);
        }
        a.findViewById(R.id.btn_refresh).performClick();
        // getCount reads the adapter, so three means both banners and the album are loaded again.
        assertTrue(host.waitFor(() -> shown(a, R.id.grid) && ((AbsListView) a.findViewById(R.id.grid)).getCount() == 3, 10000));
    }

    @Test
    public void rankActivityFromAnExplicitIntentPlaysARank() throws Exception {
        // No wait precedes the count check, so the ten rank entries are already in the adapter
        // once launch returns.
        RankActivity a = open(RankActivity.class, new Intent());
        AbsListView grid = (AbsListView) a.findViewById(R.id.grid);
        assertEquals(10, grid.getCount());
        assertEquals(a.getString(R.string.xiami_new_rank), ((TextView) grid.getChildAt(1).findViewById(R.id.title)).getText().toString());
        click(grid, 1); // newmusic_all
        assertEquals(Arrays.asList(1012L, 1011L, 1010L, 1009L), played());
    }

    /** Shows a tab of the music category screen the way the remote does (focus on the tabs, then select). */
    private AbsListView tab(MusicCategoryActivity a, int index, int title) throws Exception {
        // Focus must be on the tab list before setSelection, as with the remote; a tab's grid is
        // keyed in mGridViews by its title resource and exists only once loaded, so the wait
        // covers both null and an empty grid.
        a.mCategoryList.requestFocus();
        a.mCategoryList.setSelection(index);
        assertTrue(host.waitFor(() -> a.mGridViews.get(title) != null && a.mGridViews.get(title).getCount() > 0, 10000));
        return a.mGridViews.get(title);
    }

    @Test
    public void musicCategoryTabsPlayRadiosFilmSongsAndFilmAlbums() throws Exception {
        // Each tab is reached through tab(), which waits for its grid, so the clicks below never
        // land on an empty grid.
        MusicCategoryActivity a = open(MusicCategoryActivity.class, new Intent());
        AbsListView hot = tab(a, 0, R.string.hot);
        assertEquals(4, hot.getCount());
        click(hot, 3); // "film": the songs of genre 14
        assertEquals(Arrays.asList(1007L, 1008L, 1009L, 1010L, 1011L, 1012L), played());
        host.key(KeyEvent.KEYCODE_BACK);
        click(tab(a, 1, R.string.mood), 3); // radio "1,2"
        assertEquals(Arrays.asList(1004L, 1005L, 1006L, 1002L), played());
        host.key(KeyEvent.KEYCODE_BACK);
        click(tab(a, 3, R.string.movie), 1); // the film albums: 103, 104
        assertEquals(Arrays.asList(1010L, 1011L, 1012L), played());
    }

    @Test
    public void musicCategoryErrorViewRetries() throws Exception {
        // Removing albums is enough to make the category screen show its error view.
        JsonElement albums = breakServer("albums");
        MusicCategoryActivity a;
        try {
            a = open(MusicCategoryActivity.class, new Intent());
            assertTrue(host.waitFor(() -> shown(a, R.id.view_without_net), 10000));
        } finally {
            mendServer("albums", albums);
        }
        a.findViewById(R.id.btn_refresh).performClick();
        // Loading is checked right after the click, with no wait, so the retry shows it at once.
        assertTrue(shown(a, R.id.loading));
        assertTrue(host.waitFor(() -> !shown(a, R.id.loading) && !shown(a, R.id.view_without_net), 10000));
        // Once the catalogue is restored, the movie tab holds the two film albums.
        assertEquals(2, tab(a, 3, R.string.movie).getCount());
    }

    private static Song song(long id) {
        // A minimal Song with only id, name and singer set, enough for the favourites list and its
        // count.
        Song s = new Song();
        s.setSongId(id);
        s.setSongName("song " + id);
        s.setSingers("singer");
        return s;
    }

    private static List<Long> favourites() {
        // Reads the local favourites held by the SongModel singleton, in their stored order.
        List<Long> ids = new ArrayList<>();
        for (Song s : SongModel.getInstance().getFavoriteSongs()) ids.add(s.getSongId());
        return ids;
    }

    /** The song ids in the server's library of user 5001. */
    private static List<Long> library() throws Exception {
        // Assumes user 5001 is the first element of the catalogue's users array; the read takes
        // the same lock as other catalogue access.
        List<Long> ids = new ArrayList<>();
        synchronized (ApiServer.class) {
            ApiServer.catalogue().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("library")
                    .forEach(e -> ids.add(e.getAsLong()));
        }
        return ids;
    }

    /** DOWN into the list, then marks row 0 with RIGHT; returns its song. */
    private Song markFirstRow(FavoriteSongActivity a) throws Exception {
        // DOWN moves focus from the header into the list and RIGHT on the row marks it; drawable
        // level 0 on favIcon is what the icon shows after that press.
        host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(0, ((ImageView) a.mListView.getChildAt(0).findViewById(R.id.favIcon)).getDrawable().getLevel());
        return a.mAdapter.getItem(0);
    }

    @Test
    public void favouritesPlayAndDropTheMarkedSongOnLeaving() throws Exception {
        // SongModel is a singleton that outlives a test, so it is cleared before the three local
        // favourites are added.
        SongModel.getInstance().clearFavoriteSong();
        for (long id : new long[]{1001, 1002, 1003}) SongModel.getInstance().addFavoriteSong(song(id));
        FavoriteSongActivity a = open(FavoriteSongActivity.class, new Intent());
        assertTrue(host.waitFor(() -> text(a, R.id.total_collect).equals("共 3 首歌曲"), 10000));
        Song marked = markFirstRow(a);
        // The next row is played with CENTER: all three songs are queued and item 1 of the adapter
        // is current.
        host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(3, played().size());
        assertEquals(a.mAdapter.getItem(1).getSongId(), host.service(PlayService.class).getCurrentSong().getSongId());
        // Leaving for the play screen drops the marked song, so the local favourites shrink to two
        // without it.
        assertTrue(host.waitFor(() -> favourites().size() == 2 && !favourites().contains(marked.getSongId()), 10000));
        host.key(KeyEvent.KEYCODE_BACK);
        // Back on the list, the header count follows the removal.
        assertTrue(host.waitFor(() -> host.current() == a && text(a, R.id.total_collect).equals("共 2 首歌曲"), 10000));
        // Two UPs and a RIGHT reach the play-all button, which queues exactly the remaining
        // favourites in their order.
        host.key(KeyEvent.KEYCODE_DPAD_UP);
        host.key(KeyEvent.KEYCODE_DPAD_UP);
        host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(a.findViewById(R.id.play_collect_songs).isFocused());
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(favourites(), played());
    }

    @Test
    public void favouritesSyncWithTheServerForASignedInUser() throws Exception {
        // Captured first so the finally block can put the server library back as it was.
        List<Long> before = library(); // 1001, 1007
        SongModel.getInstance().clearFavoriteSong();
        // Registers the token with the server under 9001, so the login job run inline below signs
        // the app in as that account.
        ApiServer.havanaTokens.put("fav-token", 9001L);
        try {
            new LoginWithHavanaTokenJob("fav-token").onRun(); // stores the user and the server's tokens
            SongModel.getInstance().addFavoriteSong(song(1003)); // local, not yet on the server
            FavoriteSongActivity a = open(FavoriteSongActivity.class, new Intent());
            // Opening the list for a signed-in user toasts the synced message at once; startsWith
            // allows text after it.
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith(a.getString(R.string.favorite_song_synced)));
            // Before the sync job runs, only the local song is listed.
            assertTrue(host.waitFor(() -> text(a, R.id.total_collect).equals("共 1 首歌曲"), 10000));
            // without the start delay: the job queue times a delay by Robolectric's clock, which lags
            JobHelper.addJob(new SyncFavoriteSongJob(SyncFavoriteSongJob.SyncMode.sync, 0));
            // After the sync the list holds the server's two songs plus the local one, and the
            // server library gains 1003 at its end.
            assertTrue(host.waitFor(() -> a.mAdapter.getCount() == 3, 10000));
            assertEquals(Arrays.asList(1001L, 1007L, 1003L), library());
            Song marked = markFirstRow(a);
            // Leaving for the play screen is what removes the marked song, here from the server
            // library, so the wait polls library().
            a.findViewById(R.id.play_collect_songs).performClick(); // leaves for the play screen
            assertTrue(host.waitFor(() -> {
                try {
                    return library().size() == 2 && !library().contains(marked.getSongId());
                } catch (Exception e) {
                    return false;
                }
            }, 15000));
        } finally {
            // The library array is rebuilt from the saved ids rather than undoing single changes,
            // so it ends the same however far the test got.
            synchronized (ApiServer.class) {
                com.google.gson.JsonArray lib = new com.google.gson.JsonArray();
                before.forEach(lib::add);
                ApiServer.catalogue().getAsJsonArray("users").get(0).getAsJsonObject().add("library", lib);
            }
        }
    }
}
