/*
 * Exercises SearchActivity's on-screen keypad, hot words, intent extras and result lists against
 * the API catalogue. press clicks a keypad key by tag; for letter keys it also sends a direction
 * key to the popup that opens, so the typed text builds up in etKey. waitForSongs then polls until
 * the song list has the expected count and the result area is visible. Every helper reads the
 * field a, which open sets, so open must run first in each test. titles turns adapter items into
 * names so lists can be compared as strings.
 */
package com.selvanix.tv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.selvanix.tv.AppHost;
import com.selvanix.tv.R;
import com.selvanix.tv.entities.Artist;
import com.selvanix.tv.entities.Song;
import com.selvanix.tv.entities.VoiceCommand;
import com.selvanix.tv.events.PlaySourceEvent;
import com.selvanix.tv.jobs.InitialsSearchJob;
import com.selvanix.tv.json.JsonParser2;
import com.selvanix.tv.views.RowWrapLayout;

import de.greenrobot.event.EventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The search screen against the stand-in API server (catalogue.json). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class SearchActivityTest {
    @Rule
    public final AppHost host = new AppHost();
    private SearchActivity a;

    private SearchActivity open(Intent intent) throws Exception {
        a = (SearchActivity) host.launch(intent.setClass(host.app, SearchActivity.class));
        return a;
    }

    /** Clicks keypad key tag ("1".."12"); for a letter key, presses keyCode in its popup. */
    private void press(String tag, int keyCode) throws Exception {
        // Keys are found by their string tag inside ime_grid, so the tags "1".."12" must match the
        // layout.
        a.findViewById(R.id.ime_grid).findViewWithTag(tag).performClick();
        if (keyCode != 0) {
            // The popup opens after the click, so the looper is pumped briefly before it is looked
            // up.
            host.pump(50);
            PopupWindow popup = shadowOf(host.app).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            View root = popup.getContentView().getRootView();
            // A full press is sent as down then up to the popup's root view; the popup must close
            // afterwards.
            for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                long now = SystemClock.uptimeMillis();
                root.dispatchKeyEvent(new KeyEvent(now, now, action, keyCode, 0));
            }
            assertFalse(popup.isShowing());
        }
    }

    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter ad = list.getAdapter();
        for (int i = 0; i < ad.getCount(); i++) {
            Object o = ad.getItem(i);
            // Items are taken to be a Song or else an Artist; any other type would throw a
            // ClassCastException.
            out.add(o instanceof Song ? ((Song) o).getSongName() : ((Artist) o).getArtistName());
        }
        return out;
    }

    private ListView songs() {
        return (ListView) a.findViewById(R.id.search_result);
    }

    private ListView artists() {
        return (ListView) a.findViewById(R.id.artist_list);
    }

    private String title() {
        return ((android.widget.TextView) a.findViewById(R.id.search_result_title)).getText().toString();
    }

    private void waitForSongs(int n) throws Exception {
        // A count of zero alone would also hold before any answer arrives, so the result area must
        // be visible too.
        assertTrue(host.waitFor(() -> songs().getAdapter().getCount() == n
                && a.findViewById(R.id.result_content).getVisibility() == View.VISIBLE, 10000));
    }

    @Test
    public void keypadInitialsShowMatchingSongsAndArtists() throws Exception {
        open(new Intent());
        press("9", KeyEvent.KEYCODE_DPAD_DOWN); // 9 = W X Y Z, Z below the digit
        assertEquals("Z", a.etKey.getText().toString());
        waitForSongs(2);
        assertEquals(List.of("再见雨季", "追梦人"), titles(songs()));
        assertEquals(List.of("周小雨"), titles(artists()));
        assertEquals(View.VISIBLE, artists().getVisibility());
        // The title counts the results: one artist and two songs.
        assertEquals("为您找到1位歌手，2首歌曲", title());
    }

    @Test
    public void deleteAndClear() throws Exception {
        open(new Intent());
        press("9", KeyEvent.KEYCODE_DPAD_DOWN);
        press("9", KeyEvent.KEYCODE_DPAD_UP); // "ZX": the artist zxy only
        assertEquals("ZX", a.etKey.getText().toString());
        waitForSongs(0);
        // With no songs, the song list is hidden while the artist list still shows.
        assertEquals(View.GONE, songs().getVisibility());
        assertEquals(List.of("周小雨"), titles(artists()));

        // Key 12 removes the last character, so "ZX" goes back to "Z" and its two songs return.
        press("12", 0); // delete
        assertEquals("Z", a.etKey.getText().toString());
        waitForSongs(2);

        // Key 10 empties the box, which brings back the default view and empties the song adapter.
        press("10", 0); // clear
        assertEquals("", a.etKey.getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.search_default_view).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.result_content).getVisibility());
        assertEquals(0, songs().getAdapter().getCount());
    }

    @Test
    public void digitsWithoutMatchShowTheNoResultTip() throws Exception {
        open(new Intent());
        press("1", 0);
        waitForSongs(1); // 1999年的夏天
        // Key 11 appends a digit, making the text "10".
        press("11", 0); // "10"
        waitForSongs(0);
        assertEquals("10", a.etKey.getText().toString());
        // No match replaces the count title with the no-result tip.
        assertEquals(a.getString(R.string.search_no_result_tip), title());
    }

    @Test
    public void staleInitialsAnswerIsDropped() throws Exception {
        open(new Intent());
        press("9", KeyEvent.KEYCODE_DPAD_DOWN);
        waitForSongs(2);
        // This answer carries the key ZXY while the box reads Z. After it is delivered, the two Z
        // songs must remain.
        InitialsSearchJob.InitialsSearchResultEvent stale = new InitialsSearchJob("ZXY").new InitialsSearchResultEvent();
        stale.setSearchKey("ZXY");
        stale.setArtists(new ArrayList<Artist>());
        stale.setSongs(new ArrayList<Song>());
        a.onEventMainThread(stale);
        assertEquals(2, songs().getAdapter().getCount());
    }

    @Test
    public void hotWordRunsAChineseSearch() throws Exception {
        open(new Intent());
        RowWrapLayout words = (RowWrapLayout) a.findViewById(R.id.search_hot_words);
        // The hot words arrive from the server; six are expected before searching among them.
        assertTrue(host.waitFor(() -> words.getChildCount() == 6, 10000));
        View word = null;
        for (int i = 0; i < words.getChildCount(); i++) {
            // Each word is matched by its text; if two matched, the last one would be used.
            if ("星辰大海".equals(((android.widget.TextView) words.getChildAt(i)).getText().toString())) {
                word = words.getChildAt(i);
            }
        }
        assertNotNull(word);
        word.performClick();
        waitForSongs(1);
        assertEquals(List.of("星辰大海"), titles(songs()));
        // The query goes into the hint rather than the text. Artists stay hidden and focus moves
        // to the song list.
        assertEquals("星辰大海", a.etKey.getHint().toString());
        assertEquals(View.GONE, artists().getVisibility());
        assertTrue(songs().hasFocus());
    }

    @Test
    public void queryExtraSearches() throws Exception {
        // A "query" extra starts a search at launch, shown as the hint like a hot word.
        open(new Intent().putExtra("query", "林海"));
        assertEquals("林海", a.etKey.getHint().toString());
        assertTrue(host.waitFor(() -> artists().getAdapter().getCount() == 1, 10000));
        assertEquals(List.of("林海"), titles(artists()));
        assertTrue(titles(songs()).contains("追梦人"));
    }

    @Test
    public void voiceCommandExtraSearches() throws Exception {
        // The command is parsed from the same JSON form that the voice URLs carry.
        VoiceCommand cmd = new JsonParser2<>(VoiceCommand.class).parse("{\"command\":\"search\",\"keywords\":\"海风\"}");
        open(new Intent().putExtra("voice_command", cmd));
        waitForSongs(1);
        assertEquals(List.of("海风"), titles(songs()));
        assertEquals("海风", a.etKey.getHint().toString());
    }

    @Test
    public void resultsOpenTheArtistAndPlayTheSongs() throws Exception {
        open(new Intent());
        press("9", KeyEvent.KEYCODE_DPAD_DOWN);
        waitForSongs(2);

        artists().performItemClick(null, 0, 0);
        Intent artist = shadowOf(a).getNextStartedActivity();
        assertEquals(ArtistDetailActivity.class.getName(), artist.getComponent().getClassName());
        // Artist row 0 must open the artist screen with id 1.
        assertEquals(1L, artist.getLongExtra("extra_artist_id", 0));

        // Played is registered only around the click. The check afterwards therefore relies on the
        // PlaySourceEvent being posted during performItemClick.
        Played played = new Played();
        EventBus.getDefault().register(played);
        songs().performItemClick(null, 1, 0);
        EventBus.getDefault().unregister(played);
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("追梦人", played.event.getSource().getCurrentSong().getSongName());
        // Clicking row 1 must queue both result songs, with the clicked song current.
        assertEquals(2, played.event.getSource().getSongs().size());
    }

    /**
     * This type is public, static and has a public onEvent method so that the default EventBus can
     * find and call it.
     */
    public static class Played {
        PlaySourceEvent event;

        public void onEvent(PlaySourceEvent e) {
            event = e;
        }
    }
}
