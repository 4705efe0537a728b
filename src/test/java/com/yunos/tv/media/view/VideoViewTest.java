/*
 * Exercises VideoView against ShadowMediaPlayer, with a 10 s media registered before each test and
 * the surface callback invoked by hand. Tests can schedule errors on that media and set listeners
 * that record into a shared list. They then advance the main looper's virtual clock to reach
 * completion or the error. Finally they inspect the state code, the error code, the player field
 * and the retry counter.
 */
package com.yunos.tv.media.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.yunos.tv.media.IMediaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoViewTest {

    /**
     * Written by the listeners; empty at the start of each test because JUnit builds a new
     * instance per test.
     */
    private final List<Object> reported = new ArrayList<>();
    private String url;
    private MediaInfo media;
    private VideoView view;

    @Before
    public void setUpVideo() throws Exception {
        url = "http://127.0.0.1/mv/sd/305.wav";
        // Duration 10000 ms with no preparation delay; kept in a field so a test can schedule
        // errors on it before play.
        media = new MediaInfo(10000, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), media);
        view = new VideoView(RuntimeEnvironment.getApplication());
        view.surfaceCreated(view.getHolder());
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Idling for 0 ms still runs the already posted prepare callback, so the view is playing by
     * the time play returns.
     */
    private void play() {
        view.setVideoPath(url);
        view.start();
        idle(0);
    }

    @Test
    public void playsUrlToCompletion() {
        view.setOnCompletionListener(reported::add);
        play();
        assertEquals(3, view.getCurrentState());
        assertTrue(view.isPlaying());

        // 10100 ms passes the 10000 ms end with 100 ms to spare, enough for the one completion
        // callback to fire.
        idle(10100);
        assertEquals(5, view.getCurrentState());
        assertEquals(1, reported.size());
        // The listener is handed the view's own player object, not a copy or wrapper.
        assertSame(view.mMediaPlayer, reported.get(0));
    }

    @Test
    public void unhandledErrorStopsInErrorState() {
        // At 2000 ms the media raises what 1 with extra -1004.
        media.scheduleErrorAtOffset(2000, 1, -1004);
        // The listener records what and then always returns false, because of the && false.
        view.setOnErrorListener((mp, what, extra) -> reported.add(what) && false);
        play();
        idle(2100);
        assertEquals(1, reported.size());
        assertEquals(-1, view.getCurrentState());
        // getErrorcode keeps the what value, 1, from the unhandled error.
        assertEquals(1, view.getErrorcode());
    }

    @Test
    public void ioErrorStopsPlayback() {
        // With no error listener set, this what value leaves the view in state 0 and its player
        // field null.
        media.scheduleErrorAtOffset(2000, -1004, 0);
        play();
        idle(2100);
        assertEquals(0, view.getCurrentState());
        assertNull(view.mMediaPlayer);
    }

    @Test
    public void retryReopensAndResetsCount() {
        media.scheduleErrorAtOffset(2000, -110, 0);
        // The listener's result is whatever tryAgainWhenTimeOut returns, and calling it starts the
        // retry.
        view.setOnErrorListener((mp, what, extra) -> view.tryAgainWhenTimeOut());
        play();
        IMediaPlayer first = view.mMediaPlayer;
        idle(2100);
        // The counter is 1 right after the error; 1000 ms later a different player exists and the
        // counter is back at 0, so the reopen happens within that second.
        assertEquals(1, view.mTrayAgainCount);

        idle(1000);
        assertNotSame(first, view.mMediaPlayer);
        assertEquals(0, view.mTrayAgainCount);
        assertTrue(view.isPlaying());
    }
}
