/*
 * Tests PlayService directly. play posts a PlaySourceEvent on the default EventBus, which the
 * service that AppHost started picks up, then waits until it plays. Later steps send broadcasts,
 * telephony and audio-focus changes through Robolectric shadows, then poll isPlaying or the
 * current song id. The restart test closes the host and starts a second one to check what the
 * service reloads.
 */
package com.selvanix.tv.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.selvanix.tv.AppHost;
import com.selvanix.tv.activities.PlayActivity;
import com.selvanix.tv.entities.Song;
import com.selvanix.tv.events.PlaySourceEvent;

import de.greenrobot.event.EventBus;

import fm.xiami.ffmpegdecoder.FFMediaPlayerTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** PlayService's queue, its restore after a restart, and its receivers, with the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PlayServiceTest {
    @Rule
    public final AppHost host = new AppHost();
    private PlayService service;

    @Before
    public void setUp() throws Exception {
        // The service is fetched before any event is posted, so it exists to receive the
        // PlaySourceEvent that play posts.
        service = host.service(PlayService.class);
    }

    private static Song song(long id, String name) {
        // Only the id and name are set; other fields stay unset unless a test sets them, as the
        // local-storage test does.
        Song s = new Song();
        s.setSongId(id);
        s.setSongName(name);
        return s;
    }

    /** Queues the server's songs 1001-1003 from the given row and waits until it plays. */
    private void play(int position, Song... songs) throws Exception {
        List<Song> list = new ArrayList<>();
        for (Song s : songs) list.add(s);
        EventBus.getDefault().post(new PlaySourceEvent(list, position));
        assertTrue(host.waitFor(() -> service.isPlaying() && service.getProgress().second > 0, 10000));
    }

    private void play(int position) throws Exception {
        play(position, song(1001, "a"), song(1002, "b"), song(1003, "c"));
    }

    private long current() {
        return service.getCurrentSong().getSongId();
    }

    private void send(String action) throws Exception {
        host.broadcast(new Intent(action));
    }

    @Test
    public void lastQueueAndModeAreRestoredAfterARestart() throws Exception {
        // Row 1 makes 1002 current; after one toggle, the restarted service must report mode 1.
        play(1);
        service.togglePlayMode();
        // The looper is pumped before closing, so the queue and mode can be stored for the restart
        // to read.
        host.pump(500);
        host.close();
        AppHost again = new AppHost().start();
        PlayService restarted = again.service(PlayService.class);
        assertTrue(again.waitFor(() -> restarted.getPlaylistSource() != null, 8000));
        assertEquals(3, restarted.getPlaylistSource().getSongs().size());
        assertEquals(1002, restarted.getCurrentSong().getSongId());
        assertEquals(1, restarted.getPlayMode());
        // The restored queue comes back paused, not playing.
        assertFalse(restarted.isPlaying());
        again.close();
    }

    @Test
    public void receiversActAsTheirCodeSays() throws Exception {
        play(0);
        // player actions (media buttons arrive through the manifest's RemoteController)
        send("fm.xiami.bc.player.playnext");
        // The next-song broadcast must move from 1001 to 1002.
        assertTrue(host.waitFor(() -> current() == 1002 && service.isPlaying(), 8000));
        Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
        // A media-button intent carrying KEYCODE_MEDIA_PREVIOUS must move back to 1001.
        host.broadcast(button);
        assertTrue(host.waitFor(() -> current() == 1001 && service.isPlaying(), 8000));
        // The play-pause action toggles: the first send pauses, the second resumes.
        send("fm.xiami.bc.player.playpause");
        assertTrue(host.waitFor(() -> !service.isPlaying(), 8000));
        send("fm.xiami.bc.player.playpause");
        assertTrue(host.waitFor(service::isPlaying, 8000));
        // becoming noisy, and a headset unplugged after the first (sticky) plug broadcast, pause
        send(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        assertTrue(host.waitFor(() -> !service.isPlaying(), 8000));
        service.resume();
        host.broadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        host.broadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        assertTrue(host.waitFor(() -> !service.isPlaying(), 8000));
        // voice control
        host.broadcast(new Intent("com.yunos.tv.alitvasr.action.VOICE_CONTROL").putExtra("voice_control", "STOP"));
        assertTrue(host.waitFor(service::isPlaying, 8000));
        host.broadcast(new Intent("com.yunos.tv.alitvasr.action.VOICE_CONTROL").putExtra("voice_control", "START"));
        assertTrue(host.waitFor(() -> !service.isPlaying(), 8000));
        service.resume();
        // a phone call pauses and its end resumes
        TelephonyManager tm = (TelephonyManager) host.app.getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call state set on the shadow must pause; going back to idle must resume.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(host.waitFor(() -> !service.isPlaying(), 8000));
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(host.waitFor(service::isPlaying, 8000));
        // audio focus lost, then gained again
        AudioManager am = (AudioManager) host.app.getSystemService(Context.AUDIO_SERVICE);
        // The listener is the one from the service's latest audio-focus request, so calling it
        // acts as the system would.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(am).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertTrue(host.waitFor(() -> !service.isPlaying(), 8000));
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(host.waitFor(service::isPlaying, 8000));
        // the home key on a play screen fades out
        host.launch(new Intent(host.app, PlayActivity.class));
        host.broadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        assertTrue(host.waitFor(() -> !service.isPlaying(), 8000));
        service.resume();
        send("fm.xiami.bc.player.playstop");
        assertTrue(host.waitFor(() -> !service.isPlaying(), 8000));
    }

    @Test
    public void removingTheStorageOfALocalSongStopsIt() throws Exception {
        File volume = Environment.getExternalStorageDirectory();
        // A WAV file is written on the external storage volume and queued as the only song, by its
        // file path.
        File wav = FFMediaPlayerTest.wav(new File(volume, "local.wav"), 22050, 1, 16, 22050 * 4);
        Song local = song(1001, "local");
        local.setSourceOriginal(1);
        local.setFileUrl(wav.getPath());
        play(0, local);
        // Ejecting the volume that holds the file must stop playback, and mounting it again must
        // resume.
        host.broadcast(new Intent(Intent.ACTION_MEDIA_EJECT, Uri.fromFile(volume)));
        assertTrue(host.waitFor(() -> !service.isPlaying(), 8000));
        host.broadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(volume)));
        assertTrue(host.waitFor(service::isPlaying, 8000));
    }
}
