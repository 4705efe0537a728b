/*
 * Drives the play screen end to end through AppHost. Each test calls playRank to reach a playing
 * song from the home screen's rank tile. It then acts through key events, menu clicks or direct
 * PlayService calls, and polls with host.waitFor until the service or the views reach the expected
 * state. The PlayService instance comes from the host and is shared by the screens, so tests read
 * the current song, queue and playing state from it rather than from views. PreferenceStore values
 * outlive a test, so playRank rewrites the guide flag and play mode before each launch.
 */
package com.selvanix.tv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvanix.tv.AppHost;
import com.selvanix.tv.R;
import com.selvanix.tv.database.PreferenceStore;
import com.selvanix.tv.service.PlayService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The play screen, its queue menu and guide, through the app with the stand-in API server. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    @Rule
    public final AppHost host = new AppHost();

    /** Home, the first rank tile, then the play screen with the first song playing (the guide may cover it). */
    private PlayService playRank(boolean guide) throws Exception {
        // The guide flag decides whether PlayGuideActivity is shown over the play screen;
        // guideShowsOnFirstVisitOnly expects the flag to be cleared once the guide has shown.
        PreferenceStore.getInstance().putBoolean("play_guide", guide);
        PreferenceStore.getInstance().putInt("key.play_mode", 0); // list loop, whatever an earlier test left
        // The activity returned by launch is the home screen; clicking its rank tile is what
        // queues and starts the songs.
        host.launch(new Intent(host.app, MainActivity.class)).findViewById(R.id.rank_hot).performClick();
        PlayService service = host.service(PlayService.class);
        // With the guide on, the current activity may be the guide, so the screen check is
        // skipped. Beyond isPlaying, getProgress().second must also be above zero before the song
        // counts as started.
        assertTrue(host.waitFor(() -> (guide || host.current() instanceof PlayActivity) && service.isPlaying()
                && service.getProgress().second > 0, 10000));
        return service;
    }

    private long songId(PlayService service) {
        return service.getCurrentSong().getSongId();
    }

    @Test
    public void rankSongPlaysWithItsTimeAndLyric() throws Exception {
        PlayService service = playRank(false);
        PlayActivity play = (PlayActivity) host.current();
        TextView time = play.findViewById(R.id.play_time);
        // The pattern accepts one to five seconds shown against a six-second total, so it passes
        // only once the clock has advanced and before the song ends.
        assertTrue(host.waitFor(() -> time.getText().toString().matches("00:0[1-5] / 00:06"), 8000));
        assertEquals(service.getCurrentSong().getSongName(),
                ((TextView) play.findViewById(R.id.play_song_name)).getText().toString());
        // the song's TRC lyric is downloaded, cached and shown
        File trc = new File(play.getCacheDir(), "lrc/" + songId(service) + ".trc");
        assertTrue(host.waitFor(() -> trc.exists()
                && play.findViewById(R.id.dynamic_lyric).getVisibility() == View.VISIBLE, 8000));
        assertEquals(View.GONE, play.findViewById(R.id.text_no_lyric).getVisibility());
    }

    @Test
    public void keysSkipPauseResumeAndToggleTheFavourite() throws Exception {
        PlayService service = playRank(false);
        // The first id is kept to prove that RIGHT moved to another song and LEFT came back to
        // this one.
        long first = songId(service);
        host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(host.waitFor(() -> songId(service) != first && service.isPlaying(), 8000));
        host.key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(host.waitFor(() -> songId(service) == first && service.isPlaying(), 8000));
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(host.waitFor(() -> !service.isPlaying(), 8000));
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(host.waitFor(service::isPlaying, 8000));
        ImageView fav = host.current().findViewById(R.id.imageView_fav);
        int before = fav.getDrawable().getLevel(); // an earlier test's user may have synced favourites
        host.key(KeyEvent.KEYCODE_DPAD_UP);
        // UP must flip the level from before to 1 - before (0 to 1 or 1 to 0), and DOWN must flip
        // it back, so the test holds whatever state an earlier test left.
        assertTrue(host.waitFor(() -> fav.getDrawable().getLevel() == 1 - before, 8000));
        host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(host.waitFor(() -> fav.getDrawable().getLevel() == before, 8000));
    }

    @Test
    public void pauseDuringTheFadeToThePreviousSongStaysOnTheSong() throws Exception {
        PlayService service = playRank(false);
        long first = songId(service);
        service.playPrevious(); // fades out, then moves back 800 ms later
        // Pausing inside the delay before playPrevious moves must cancel the move.
        service.fadeOutPause();
        // Here waitFor is expected to time out: for the full 3000 ms the first song must stay
        // current.
        assertFalse(host.waitFor(() -> songId(service) != first, 3000));
        assertFalse(service.isPlaying());
    }

    @Test
    public void menuPicksASongAndCyclesThePlayMode() throws Exception {
        PlayService service = playRank(false);
        host.pump(600); // the play screen's fade-in, after which MENU opens the queue
        host.key(KeyEvent.KEYCODE_MENU);
        assertTrue(host.current() instanceof MenuActivity);
        MenuActivity menu = (MenuActivity) host.current();
        // The queue screen lists exactly the service's queue, one row per song.
        assertEquals(service.getPlaylistSource().getSongs().size(), menu.mListView.getCount());
        menu.mListView.performItemClick(null, 2, 0);
        // Clicking row 2 must make queue index 2 current and playing.
        assertTrue(host.waitFor(() -> service.getPlaylistSource().getCurrent() == 2 && service.isPlaying(), 8000));
        TextView mode = menu.findViewById(R.id.btn_play_mode);
        // playRank stored mode 0, so the first click must give single loop and the second random,
        // which is stored as 2.
        mode.performClick();
        assertEquals(menu.getString(R.string.single_loop_mode), mode.getText().toString());
        mode.performClick();
        assertEquals(menu.getString(R.string.random_mode), mode.getText().toString());
        assertEquals(2, PreferenceStore.getInstance().getInt2("key.play_mode", 0));
        host.key(KeyEvent.KEYCODE_MENU);
        // A second MENU closes the queue and returns to the play screen.
        assertTrue(host.waitFor(() -> host.current() instanceof PlayActivity, 8000));
    }

    @Test
    public void guideShowsOnFirstVisitOnly() throws Exception {
        PlayService service = playRank(true);
        assertTrue(host.waitFor(() -> host.current() instanceof PlayGuideActivity, 4000));
        // The flag is written false as soon as the guide shows, not when it is dismissed.
        assertFalse(PreferenceStore.getInstance().getBoolean2("play_guide", true));
        host.pump(600); // the guide slides in; then any key slides it out
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(host.waitFor(() -> host.current() instanceof PlayActivity, 8000));
        assertTrue(service.isPlayerReady() && service.isPlaying()); // the guide over the play screen left the music on
        // The flag is now false, so opening the play screen again must keep PlayActivity current
        // through 3000 ms of pumping, with no guide on top.
        host.launch(new Intent(host.app, PlayActivity.class));
        host.pump(3000);
        assertTrue(host.current() instanceof PlayActivity);
    }
}
