/*
 * Tests TYIDManager in a Robolectric sandbox where the sign-in service is or is not registered as
 * system service "TyidService". A signed-in service answers yunosGetToken with code 200, its token
 * and its login id; with no service, get throws.
 */
package com.aliyun.ams.tyid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// A plain Application: the client needs nothing from the app's own.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TYIDManagerTest {

    /**
     * The manager singleton outlives a test, so each test ends by dropping it.
     */
    @After
    public void forgetManager() throws Exception {
        TyidHost.forget();
    }

    @Test
    public void yunosGetTokenReachesRegisteredService() throws Exception {
        TyidHost.register(RuntimeEnvironment.getApplication(), "tv-user", "tok-1");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle[] answer = new Bundle[1];

        // getResult declares IOException; it is rethrown as an AssertionError so that it fails the
        // test.
        TYIDManager.get(activity).yunosGetToken("YOUR_APP_KEY", future -> {
            try {
                answer[0] = future.getResult();
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        }, null);
        // Runs the main looper's queued messages so that the callback has filled answer before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(200, answer[0].getInt("code"));
        assertEquals("tok-1", answer[0].getString("yunos_app_token"));
        assertEquals("tv-user", answer[0].getString("yunos_loginid"));
    }

    @Test
    public void noServiceMeansGuest() throws Exception {
        // Drops any cached manager so that get must look the service up, and none is registered.
        TyidHost.forget();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        TYIDException e = assertThrows(TYIDException.class, () -> TYIDManager.get(activity));
        assertEquals("cannot get TyidService!", e.getMessage());
    }
}
