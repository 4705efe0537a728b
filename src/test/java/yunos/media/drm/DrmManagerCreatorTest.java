/*
 * DrmManagerCreator picks a DRM manager from the URL it is given. A local m3u8 file yields an
 * InterTrustDrmManager, which reads the content id from the playlist's EXT-X-KEY URI. A /vcdrm/
 * path yields a WapperVCDrmManager whose content id is the file name. Both engines refuse, so each
 * test polls for the callback and checks for a null URI and the engine's code.
 */
package yunos.media.drm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.intertrust.wasabi.media.PlaylistProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import yunos.media.drm.interfc.DrmManager;

// The DRM engines are the stand-ins in stubs/: each refuses, as a licence service must here.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DrmManagerCreatorTest {

    /**
     * answer[0] holds the URI and answer[1] the code; a null code means no answer has arrived yet.
     */
    private final Object[] answer = new Object[2];

    private DrmManager.ICallBack callBack() {
        return (uri, code) -> {
            answer[0] = uri;
            answer[1] = code;
        };
    }

    /**
     * Up to 500 rounds of a 10 ms sleep followed by a main-looper idle, about 5 s in all, stopping
     * as soon as a code has been set.
     */
    private void awaitAnswer() throws InterruptedException {
        for (int i = 0; i < 500 && answer[1] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void interTrustReadsContentIdThenEngineRefuses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File playlist = new File(app.getCacheDir(), "marlin.m3u8");
        // The key line's URI is the content id the manager must pull out of the playlist.
        Files.writeString(playlist.toPath(), "#EXTM3U\n"
                + "#EXT-X-KEY:METHOD=AES-128,URI=\"urn:marlin:kid:0a1b\"\n#EXTINF:10,\nseg0.ts\n");

        DrmManager manager = new DrmManagerCreator(Uri.fromFile(playlist).toString(), app).creatDrmManager();
        manager.makeUrl("token", PlaylistProxy.MediaSourceType.HLS, null, callBack());
        awaitAnswer();

        // The cast only holds because the creator returned an InterTrustDrmManager for a local
        // m3u8 file.
        assertEquals("urn:marlin:kid:0a1b", ((InterTrustDrmManager) manager).mContentId);
        assertNull(answer[0]);
        assertEquals(-100626, answer[1]);
    }

    @Test
    public void vcinemaLicenceServerRefuses() throws Exception {
        DrmManager manager = new DrmManagerCreator("http://127.0.0.1/vcdrm/abc123.m3u8",
                RuntimeEnvironment.getApplication()).creatDrmManager();
        assertTrue(manager instanceof WapperVCDrmManager);
        // Token, media source type and params are all null, and this path still answers through
        // the callback.
        manager.makeUrl(null, null, null, callBack());
        awaitAnswer();

        // the content id comes from the path; the refusal is handed on as no URL with code 0
        assertEquals("abc123", ReflectionHelpers.getField(manager, "mCid"));
        assertNull(answer[0]);
        assertEquals(0, answer[1]);
    }
}
