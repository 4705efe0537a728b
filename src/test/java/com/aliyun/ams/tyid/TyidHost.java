package com.aliyun.ams.tyid;

import android.app.Application;

import com.aliyun.ams.tyid.service.LocalTyidService;

import java.lang.reflect.Field;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Plays the TV platform's part for tests and the start command: registers the sign-in service
 * stand-in as system service "TyidService", where TYIDManager.get(Context) looks it up.
 */
public final class TyidHost {
    private TyidHost() {
    }

    /**
     * Registers a LocalTyidService, signed in as loginId with token, or signed out when token is
     * null. Not calling this leaves the app a guest. Also drops a TYIDManager kept from an earlier
     * test, since its singleton outlives a Robolectric test.
     */
    public static LocalTyidService register(Application app, String loginId, String token) throws Exception {
        forget();
        LocalTyidService service = new LocalTyidService();
        if (token != null) {
            service.signIn(loginId, token);
        }
        ShadowContextImpl base = Shadow.extract(app.getBaseContext());
        base.setSystemService("TyidService", service);
        return service;
    }

    public static void forget() throws Exception {
        Field manager = TYIDManager.class.getDeclaredField("mTYIDManager");
        manager.setAccessible(true);
        manager.set(null, null);
    }
}
