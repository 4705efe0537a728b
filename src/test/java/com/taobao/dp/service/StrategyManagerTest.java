/*
 * Checks, under Robolectric with a fixed Android id, that StrategyManager gets a uuid from a
 * LocalStrategyServer. It then reports a 64-character strategy to the IDeviceSecurity callback,
 * and the first half of that strategy is the MD5 hex of the uuid. After its stored preferences are
 * wiped, a new manager gets the same uuid back from the same server. A second test shows that a
 * strategy saved as JSON replaces the derived one. Every notified strategy lands in one shared
 * list, so notification counts are asserted through that list's size.
 */
package com.taobao.dp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.provider.Settings;

import com.taobao.dp.client.IDeviceSecurity;
import com.taobao.dp.http.LocalStrategyServer;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StrategyManagerTest {

    /**
     * Filled in call order by notifyDidChanged; JUnit builds a new test instance per test, so each
     * test starts with it empty.
     */
    private final List<String> strategies = new ArrayList<String>();
    private final IDeviceSecurity security = new IDeviceSecurity() {
        public void notifyDidChanged(String strategy) {
            strategies.add(strategy);
        }

        public String getAppName() {
            return "tv";
        }

        public String getSecurityToken() {
            return "token";
        }
    };
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID lets the server recognise the device as the same one for both
        // managers in the first test.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "aid-1");
    }

    private static String md5(String s) throws Exception {
        // BigInteger with signum 1 reads the 16 digest bytes as unsigned, and %032x pads with
        // leading zeros, so a digest starting with a zero byte still gives 32 hex digits to
        // compare against the strategy's first half.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }

    @Test
    public void registersOnceThenFindsTheUuidAgainAndDerivesTheStrategy() throws Exception {
        // One server instance serves both managers; a fresh server would not remember the device
        // on the second lookup.
        LocalStrategyServer server = new LocalStrategyServer();
        StrategyManager manager = new StrategyManager(context, server, security);
        assertNull(manager.getStrategy());

        manager.loadUuid();

        String uuid = manager.uuid;
        assertNotNull(uuid);
        assertEquals(1, strategies.size());
        assertEquals(64, strategies.get(0).length());
        assertEquals(md5(uuid), strategies.get(0).substring(0, 32));

        // Stored uuid gone (a reinstall): the server still knows the device by its android id.
        context.getSharedPreferences("dp_uuid", 0).edit().clear().commit();
        // A new manager with empty preferences has to ask the shared server again.
        StrategyManager again = new StrategyManager(context, server, security);
        again.loadUuid();
        assertEquals(uuid, again.uuid);
        // The second notification equals the first, so the derived strategy depends on nothing
        // that the wipe removed.
        assertEquals(strategies.get(0), strategies.get(1));
    }

    @Test
    public void aSavedServerStrategyReplacesTheDerivedOne() throws Exception {
        StrategyManager manager = new StrategyManager(context, new LocalStrategyServer(), security);
        manager.requestUuid("u-1");
        manager.saveStrategy("{\"strategies\":[{\"type\":\"text\",\"name\":\"p\",\"value\":\"v1-\"},"
                + "{\"type\":\"md5\",\"name\":\"q\",\"value\":\"abc\"}]}");

        // The "text" entry gives its value "v1-" as is and the "md5" entry gives md5("abc") in
        // hex, joined in array order; the names p and q do not appear in the result.
        assertEquals("v1-" + md5("abc"), manager.getStrategy());
    }
}
