/*
 * Drives yunos.tv.widget.MediaController against an in-memory Player, anchored on a view in an
 * activity. The test shows the controller, toggles play with the play/pause button, and seeks with
 * three DPAD_RIGHT presses on its seek bar. It then hides the controller with BACK. The seek is
 * applied only after a delay, and the test brackets that delay by advancing the main looper's
 * virtual clock.
 */
package yunos.tv.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.yunos.tv.miniplayBase.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaControllerTest {

    /** A player that only keeps its position and play state. */
    static class Player implements android.widget.MediaController.MediaPlayerControl {
        /**
         * Starts at 10 s into a fixed 300 s duration and playing, so the first play/pause click
         * pauses.
         */
        int position = 10000;
        boolean playing = true;

        public void start() { playing = true; }
        public void pause() { playing = false; }
        public int getDuration() { return 300000; }
        public int getCurrentPosition() { return position; }
        public void seekTo(int pos) { position = pos; }
        public boolean isPlaying() { return playing; }
        public int getBufferPercentage() { return 50; }
        public boolean canPause() { return true; }
        public boolean canSeekBackward() { return true; }
        public boolean canSeekForward() { return true; }
        public int getAudioSessionId() { return 0; }
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void showsHidesAndDrivesItsPlayer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(activity);
        activity.setContentView(anchor);
        Player player = new Player();
        MediaController controller = new MediaController(activity);
        controller.setMediaPlayer(player);
        controller.setAnchorView(anchor);
        controller.show();
        // 400 ms of virtual time lets the posted show work run before isShowing is checked.
        idle(400);
        assertTrue(controller.isShowing());

        controller.findViewById(R.id.mediacontroller_play_pause).performClick();
        assertFalse(player.playing);

        // Three presses right seek 90 s ahead two seconds after the last one.
        View seekbar = controller.findViewById(R.id.mediacontroller_seekbar);
        for (int i = 0; i < 3; i++) {
            seekbar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        }
        idle(1900);
        // 1900 ms after the last press the position is still the starting 10000, so nothing has
        // been applied yet.
        assertEquals(10000, player.position);
        idle(200);
        // By 2100 ms the position is 10000 + 90000 = 100000: three presses of 30000 ms each,
        // applied as one seek.
        assertEquals(100000, player.position);

        // A BACK key-down hides the controller at once, with no looper time needed.
        controller.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(controller.isShowing());
    }
}
