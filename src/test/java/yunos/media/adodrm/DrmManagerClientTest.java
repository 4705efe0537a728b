/*
 * Checks DrmManagerClient.MakeUrl when the DRM service gives no URL. The first case binds
 * AdoDrmService under its action; the second binds a binder on which every call throws
 * DeadObjectException. In both cases the answer reaches the caller on the main looper as a null
 * URL with an error code. In the first case the error listener also receives that code together
 * with the media source type.
 */
package yunos.media.adodrm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.DeadObjectException;
import android.os.Looper;

import com.yunos.adodrm.aidl.MediaSourceParams;
import com.yunos.adodrm.aidl.RemoteAdoDrm;
import com.yunos.adodrm.service.AdoDrmService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import yunos.media.AdoPlayer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// The remote DRM service is the stand-in in stubs/, bound here under the platform's action.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DrmManagerClientTest {

    @Test
    public void makeUrlIsRefusedByDrmService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent action = new Intent("com.yunos.adodrm.service.action")
                .setPackage("com.yunos.adodrm.service");
        // The service's onBind result becomes the binder for any bind whose intent equals action.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(action,
                new ComponentName("com.yunos.adodrm.service", AdoDrmService.class.getName()),
                Robolectric.setupService(AdoDrmService.class).onBind(action));
        List<Object> done = new ArrayList<>();
        List<Integer> error = new ArrayList<>();

        DrmManagerClient client = new DrmManagerClient(app);
        // The method name is used as spelled by DrmManagerClient.
        client.setVidePath("http://127.0.0.1/drm/movie.m3u8");
        client.setDrmErrorListener((c, code, type, obj) -> error.addAll(List.of(code, type)));
        // 2 is the media source type; the callback appends the URL and then the code, so done
        // holds exactly two entries.
        client.MakeUrl("token", 2, new MediaSourceParams(), (url, code) -> done.addAll(Arrays.asList(url, code)));
        shadowOf(Looper.getMainLooper()).idle();

        // the refusal reaches the caller as no URL, and the error listener with the same code and
        // the media source type that the client pushed to the service before MakeUrl
        assertEquals(Arrays.asList(null, done.get(1)), done);
        // Both expectations take the code from done.get(1), so the test fixes no particular
        // refusal code, only that the callback and the error listener agree.
        assertEquals(List.of(done.get(1), 2), error);
    }

    @Test
    public void aServiceThatDiedStillAnswersTheCaller() {
        Application app = RuntimeEnvironment.getApplication();
        // A dynamic proxy of the AIDL interface whose every method throws DeadObjectException, the
        // exception a call to a dead remote process raises.
        RemoteAdoDrm dead = (RemoteAdoDrm) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{RemoteAdoDrm.class}, (proxy, method, args) -> {
                    throw new DeadObjectException();
                });
        Binder binder = new Binder();
        // attachInterface makes queryLocalInterface with this descriptor return the proxy itself,
        // so the client calls it directly instead of through a parcel transaction.
        binder.attachInterface(dead, "com.yunos.adodrm.aidl.RemoteAdoDrm");
        // Keyed by component name rather than by intent, so binding to that component yields this
        // binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.yunos.adodrm.service", "AdoDrmService"), binder);
        List<Object> done = new ArrayList<>();

        new DrmManagerClient(app).MakeUrl("token", 2, new MediaSourceParams(), (url, code) -> done.addAll(Arrays.asList(url, code)));
        shadowOf(Looper.getMainLooper()).idle();

        // A dead service still answers the caller: the URL is null and the code is
        // AdoPlayer.MEDIA_ERROR_SERVER_DIED.
        assertEquals(Arrays.asList(null, AdoPlayer.MEDIA_ERROR_SERVER_DIED), done);
    }
}
