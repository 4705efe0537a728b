/*
 * Plays generated PCM WAV files through FFMediaPlayer on a single-thread executor. A listener on
 * Robolectric's ShadowAudioTrack counts the bytes written to audio output. The first test checks
 * the prepared-then-complete callbacks, the reported duration and the amount of PCM, then checks
 * that an empty file reports an open-input error. The second test opens an empty file twenty times
 * to show that each failed open gives back its decoder slot. runUntil pumps the main looper while
 * it waits, so listener callbacks queued there can arrive.
 */
package fm.xiami.ffmpegdecoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.AudioTrack;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// The chain FFMediaPlayer -> PlayerThread -> NativeDecoder (the C stand-in under stubs/native)
// -> AudioTrack, on PCM WAV files.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FFMediaPlayerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes the 44-byte RIFF/WAVE header and then size bytes of pattern data. Example: rate 8000,
     * 2 channels, 16 bits and 8000 frames give size 32000, a byte rate of 32000 and a block align
     * of 4, so the file is 32044 bytes long and lasts exactly 1 s.
     */
    public static File wav(File file, int rate, int channels, int bits, int frames) throws Exception {
        int size = frames * channels * bits / 8;
        ByteBuffer b = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size 36 + size is the file length minus the 8 bytes of the RIFF id and size
        // field; 16 is the fmt chunk length and 1 is the PCM format tag.
        b.put("RIFF".getBytes()).putInt(36 + size).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) channels).putInt(rate)
                .putInt(rate * channels * bits / 8).putShort((short) (channels * bits / 8))
                .putShort((short) bits).put("data".getBytes()).putInt(size);
        for (int i = 0; i < size; i++) {
            // i * 7 wraps modulo 256 when cast to a byte, giving varied nonzero sample bytes.
            b.put((byte) (i * 7));
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        return file;
    }

    /**
     * Waits up to 15 s of wall time, running pending main-looper tasks between 20 ms sleeps. It
     * returns on timeout without failing, so the asserts that follow report the problem.
     */
    static void runUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void playsAWavFileIntoTheAudioTrack() throws Exception {
        File file = wav(tmp.newFile("tone.wav"), 8000, 2, 16, 8000);
        final List<String> events = new ArrayList<>();
        // A one-element array lets the lambda add to the count; access is synchronized because
        // writes may come from a thread other than the test's.
        final int[] pcm = {0};
        ShadowAudioTrack.OnAudioDataWrittenListener sink = (AudioTrack track, byte[] data, android.media.AudioFormat f) -> {
            synchronized (pcm) {
                pcm[0] += data.length;
            }
        };
        ShadowAudioTrack.addAudioDataListener(sink);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        final FFMediaPlayer player = new FFMediaPlayer(executor);
        player.setOnPreparedListener(mp -> {
            events.add("prepared " + mp.getDuration());
            try {
                // Starting from inside the prepared callback means no further step from the test
                // is needed to play to the end.
                mp.start();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        player.setOnCompletionListener(mp -> events.add("complete"));
        try {
            player.setDataSource(file.getPath());
            runUntil(() -> events.contains("complete"));
            // A duration of 1000 ms matches the 8000 frames at 8000 Hz written above.
            assertEquals("[prepared 1000, complete]", events.toString());
            // one second of 16-bit stereo at 8 kHz, less the short last read that ends the stream
            synchronized (pcm) {
                // A full second is 8000 × 2 × 2 = 32000 bytes, the upper bound; the lower bound of
                // 28000 allows for the short final read.
                assertTrue(pcm[0] > 28000 && pcm[0] <= 32000);
            }

        } finally {
            // The listener registry is static, so removing the sink in finally keeps it from
            // counting in later tests, even after a failure.
            ShadowAudioTrack.removeAudioDataListener(sink);
            player.release();
        }
        // a file that is not a WAV fails to open and reaches the error listener
        final List<Integer> errors = new ArrayList<>();
        FFMediaPlayer other = new FFMediaPlayer(executor);
        other.setOnErrorListener((mp, what, extra) -> errors.add(what));
        // newFile creates an empty file, so it has no RIFF header to open.
        other.setDataSource(tmp.newFile("bad.wav").getPath());
        runUntil(() -> !errors.isEmpty());
        other.release();
        // Shut down only after release, so the executor thread is still there while the player is
        // released.
        executor.shutdownNow();
        assertEquals(PlayerThread.MEDIA_ERROR_NATIVE_OPENINPUT_FAILED, (int) errors.get(0));
    }

    @Test
    public void aFailedOpenReleasesItsDecoder() throws Exception {
        // the decoder holds 16 players at a time; each failed open must give its one back
        File bad = tmp.newFile("bad.wav");
        ExecutorService executor = Executors.newSingleThreadExecutor();
        final List<Integer> errors = new ArrayList<>();
        // Twenty tries exceed the decoder's capacity, so a slot that was not given back would turn
        // a later open into an init failure.
        for (int i = 1; i <= 20; i++) {
            FFMediaPlayer player = new FFMediaPlayer(executor);
            player.setOnErrorListener((mp, what, extra) -> errors.add(what));
            player.setDataSource(bad.getPath());
            final int opened = i;
            // Waits until this round's error has arrived (the list reaches i entries), or stops
            // early once an init failure appears.
            runUntil(() -> errors.contains(PlayerThread.MEDIA_ERROR_NATIVE_INIT_FAILED) || errors.size() >= opened);
            player.release();
        }
        executor.shutdownNow();
        // The error list is the failure message, so a stray code shows which attempt it came from.
        assertTrue(errors.toString(), errors.stream().allMatch(e -> e == PlayerThread.MEDIA_ERROR_NATIVE_OPENINPUT_FAILED));
    }
}
