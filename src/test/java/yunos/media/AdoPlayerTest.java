/*
 * Binds AdoPlayer's service intent to AdoPlayerService under Robolectric, so AdoPlayer drives
 * playback through the service's binder. The media comes from ShadowMediaPlayer for one registered
 * URL. The play helper wires listeners that log into events, starts playback on prepare, and pumps
 * the main looper. Tests then advance virtual time to check pause, seek, position, completion,
 * release and error handling.
 */
package yunos.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.Surface;

import com.yunos.adoplayer.service.AdoPlayerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

// The remote player service is the stand-in in stubs/, bound here under the platform's action.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdoPlayerTest {

    private final List<String> events = new ArrayList<>();
    private String url;

    @Before
    public void bindService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric answers only a bindService whose intent matches this one, action and package
        // both.
        Intent action = new Intent("com.yunos.adoplayer.service.action")
                .setPackage("com.yunos.adoplayer.service");
        // The binder from the service's onBind is what the client receives when it binds with that
        // intent.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(action,
                new ComponentName("com.yunos.adoplayer.service", AdoPlayerService.class.getName()),
                Robolectric.setupService(AdoPlayerService.class).onBind(action));
        url = "http://127.0.0.1/mv/sd/305.wav";
    }

    /**
     * errorHandled is the value the error listener returns, which decides whether the player
     * treats the error as handled.
     */
    private AdoPlayer play(MediaInfo media, boolean errorHandled) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), media);
        AdoPlayer player = new AdoPlayer(RuntimeEnvironment.getApplication());
        player.setOnPreparedListener(p -> {
            events.add("prepared " + p.getDuration());
            p.start();
        });
        player.setOnCompletionListener(p -> events.add("completion at " + p.getCurrentPosition()));
        player.setOnErrorListener((p, what, extra) -> {
            events.add("error " + what + " " + extra);
            return errorHandled;
        });
        player.setDataSource(url);
        // A surface on a SurfaceTexture with texture name 0 gives the player an output target
        // without any view.
        player.setSurface(new Surface(new SurfaceTexture(0)));
        player.prepareAsync();
        // Running the queued work lets prepare finish, so onPrepared has logged and started
        // playback before play returns.
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }

    private static void advance(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void playsUrlThroughRemoteService() {
        AdoPlayer player = play(new MediaInfo(1000, 0), true);
        assertEquals(List.of("prepared 1000"), events);
        // 300 ms of playback, then pause and seek to 900 so the rest of the timing is measured
        // from a known position.
        advance(300);
        player.pause();
        assertFalse(player.isPlaying());
        player.seekTo(900);
        player.start();
        advance(50);
        // 900 + 50 ms of playback = 950.
        assertEquals(950, player.getCurrentPosition());
        advance(50);
        // Another 50 ms reaches the 1000 ms duration, so completion is logged at position 1000.
        assertEquals(List.of("prepared 1000", "completion at 1000"), events);
        player.release();
        // After release the player reports a duration of -1.
        assertEquals(-1, player.getDuration());
    }

    @Test
    public void unhandledMediaErrorAlsoEndsPlayback() {
        MediaInfo media = new MediaInfo(1000, 0);
        // At 500 ms the media raises AdoPlayer.MEDIA_ERROR_UNKNOWN with extra
        // AdoPlayer.MEDIA_ERROR_IO, logged as "error 1 -1004".
        media.scheduleErrorAtOffset(500, AdoPlayer.MEDIA_ERROR_UNKNOWN, AdoPlayer.MEDIA_ERROR_IO);
        AdoPlayer player = play(media, false);
        advance(500);
        assertTrue(events.contains("error 1 -1004"));
        // The listener returned false, and the last event is a completion at 500, so an unhandled
        // error ends playback with a completion at the error's position.
        assertEquals("completion at 500", events.get(events.size() - 1));
    }
}
