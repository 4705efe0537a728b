package com.selvanix.tv;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.selvanix.tv.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/**
 * The start command (README): runs the app in Robolectric as Android would, with the stand-in API
 * server. Not part of the test run. System properties:
 * start.events  comma-separated host events, each a key name (DPAD_DOWN, DPAD_CENTER, BACK, MENU,
 *               UNKNOWN, ... = KeyEvent.KEYCODE_*), "url:xiami://..." (an intent with a URL),
 *               "broadcast:ACTION[@DATA_URI][?key=value&...]" (true/false is a boolean extra, a
 *               number an int, a KEYCODE_* name a KeyEvent, sent key down then key up as a device
 *               does), "phone:RINGING|OFFHOOK|IDLE" (the call state), "focus:LOSS|LOSS_TRANSIENT|GAIN"
 *               (to the app's last audio-focus listener) or "wait:MS";
 * start.screenshots  a folder: a PNG of the screen after the start and after each event;
 * start.wait    milliseconds to let the app run after each event (default 2000; twice that after the start);
 * start.log     true: print the app's log;
 * start.signin  a havana id: the platform account is signed in with a token that the stand-in server
 *               takes for that id (9001 is the catalogue's user; another id gets a new account);
 * start.voice   true: the TV offers a speech recognizer, as one with voice search does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void run() throws Exception {
        if (Boolean.getBoolean("start.log")) ShadowLog.stream = System.out;
        int port = AppHost.startServer();
        System.out.println("API stand-in on 127.0.0.1:" + port);
        AppHost host = new AppHost().start();
        String signin = System.getProperty("start.signin", "");
        if (!signin.isEmpty()) {
            ApiServer.havanaTokens.put("start-token-" + signin, Long.parseLong(signin));
            host.tyid.signIn("tv-" + signin, "start-token-" + signin);
        }
        // the device is a TV
        shadowOf(host.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
        if (Boolean.getBoolean("start.voice")) host.offerSpeechRecognizer();
        long wait = Long.getLong("start.wait", 2000);
        String shots = System.getProperty("start.screenshots", "");
        host.launchApp();
        host.pump(2 * wait);
        show(host, 0, "start", shots);
        String events = System.getProperty("start.events", "");
        int n = 0;
        for (String ev : events.split(",")) {
            ev = ev.trim();
            if (ev.isEmpty()) continue;
            if (ev.startsWith("url:")) {
                try {
                    host.view(ev.substring(4));
                } catch (IllegalArgumentException e) {
                    System.out.println(e.getMessage());
                }
            } else if (ev.startsWith("broadcast:")) {
                Intent intent = broadcast(ev.substring(10));
                KeyEvent key = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                host.broadcast(intent);
                if (key != null) host.broadcast(intent.putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent.changeAction(key, KeyEvent.ACTION_UP)));
            } else if (ev.startsWith("phone:")) {
                TelephonyManager tm = (TelephonyManager) host.app.getSystemService(Context.TELEPHONY_SERVICE);
                shadowOf(tm).setCallState(TelephonyManager.class.getField("CALL_STATE_" + ev.substring(6)).getInt(null));
            } else if (ev.startsWith("focus:")) {
                AudioManager am = (AudioManager) host.app.getSystemService(Context.AUDIO_SERVICE);
                shadowOf(am).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.class.getField("AUDIOFOCUS_" + ev.substring(6)).getInt(null));
            } else if (ev.startsWith("wait:")) {
                host.pump(Long.parseLong(ev.substring(5)));
            } else {
                int code = KeyEvent.keyCodeFromString(ev.startsWith("KEYCODE_") ? ev : "KEYCODE_" + ev);
                if (code == KeyEvent.KEYCODE_UNKNOWN && !ev.endsWith("UNKNOWN")) throw new IllegalArgumentException("unknown event " + ev);
                host.key(code);
            }
            host.pump(wait);
            show(host, ++n, ev, shots);
        }
    }

    private static Intent broadcast(String spec) {
        String[] parts = spec.split("\\?", 2);
        String[] action = parts[0].split("@", 2);
        Intent intent = new Intent(action[0]);
        if (action.length > 1) intent.setData(Uri.parse(action[1]));
        if (parts.length > 1) {
            for (String kv : parts[1].split("&")) {
                String[] p = kv.split("=", 2);
                String v = p.length > 1 ? p[1] : "";
                if (v.equals("true") || v.equals("false")) intent.putExtra(p[0], Boolean.parseBoolean(v));
                else if (v.matches("-?\\d+")) intent.putExtra(p[0], Integer.parseInt(v));
                else if (v.startsWith("KEYCODE_")) intent.putExtra(p[0], new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.keyCodeFromString(v)));
                else intent.putExtra(p[0], v);
            }
        }
        return intent;
    }

    private static void show(AppHost host, int n, String event, String shots) throws Exception {
        System.out.println("== " + n + " " + event + "\n" + host.screen());
        if (!shots.isEmpty() && host.current() != null) {
            File f = new File(shots, String.format("%02d.png", n));
            host.screenshot(f);
            System.out.println("screenshot: " + f);
        }
    }
}
