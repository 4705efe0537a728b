/*
 * Drives a VideoView and its attached MediaController inside an activity. Robolectric's
 * ShadowMediaPlayer plays a registered 120 s URL, and the main looper is advanced by hand. The
 * test checks that starting playback shows the controls and that DPAD_CENTER key-ups toggle pause
 * and play. It also checks that two DPAD_RIGHT presses later seek at least 60 s ahead, and that
 * the controls hide afterwards.
 */
package com.yunos.tv.media.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaControllerTest {

    /**
     * Runs the main-looper tasks due within the next ms of virtual time, which is what moves the
     * player and the controller's delayed messages along.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Key events go straight to the controller without focus handling; the tests ignore the
     * returned flag.
     */
    private static boolean key(MediaController controller, int action, int code) {
        return controller.dispatchKeyEvent(new KeyEvent(action, code));
    }

    @Test
    public void showsHidesAndDrivesItsVideo() throws Exception {
        String url = "http://127.0.0.1/mv/sd/305.wav";
        // Duration 120000 ms and preparation delay 0, so the shadow prepares at once; the URL must
        // be registered before setVideoPath uses it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new MediaInfo(120000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoView video = new VideoView(activity);
        activity.setContentView(video);
        // No real surface is ever created, so the callback is invoked by hand to give the view a
        // holder before it opens the player.
        video.surfaceCreated(video.getHolder());
        MediaController controller = new MediaController(activity);
        video.setMediaController(controller);
        video.setVideoPath(url);
        video.start();
        idle(100);
        assertTrue(controller.isShowing());

        // Center pauses and plays again.
        key(controller, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER);
        // After one centre key-up the view reports state 4, the state the pause leaves it in.
        assertEquals(4, video.getCurrentState());
        key(controller, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(video.isPlaying());

        // Two presses right on the seek bar seek 60 s ahead a second later, then the controls hide.
        int from = video.getCurrentPosition();
        key(controller, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(controller, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        idle(1000);
        // The check uses >= because playback keeps moving the position during the idled second.
        assertTrue(video.getCurrentPosition() >= from + 60000);
        idle(500);
        // The controls are gone 500 ms later, so they hide within 1.5 s of the last key press.
        assertFalse(controller.isShowing());
    }
}
