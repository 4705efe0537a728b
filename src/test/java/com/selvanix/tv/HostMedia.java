/*
 * Supplies the device behaviour that video needs under Robolectric. register ties two pieces to
 * one Application: mediaInfo, which ShadowMediaPlayer calls for each data source, and a Surfaces
 * listener that announces SurfaceView surfaces when activities resume and withdraws them before
 * they stop. mediaInfo opens the media's URL and turns its WAV header into a length. Surfaces
 * keeps a weak set of announced views so that each surfaceCreated is paired with one
 * surfaceDestroyed.
 */
package com.selvanix.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.DataInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The device's part for video under Robolectric (AppHost plays it): the window system gives each
 * SurfaceView of a resumed activity its surface and takes it away when the activity stops
 * (Robolectric's SurfaceView never calls its holder's callbacks), and the media player learns each
 * media's length from the media itself (Robolectric's player must be told it: it is read here from
 * the WAV header that the URL serves; media that can't be read fails when it starts to play).
 */
public final class HostMedia {
    /**
     * The delay in milliseconds before the player reports itself prepared, the same for every
     * medium.
     */
    private static final int PREPARE_MS = 300;

    private HostMedia() {
    }

    /**
     * The application last registered. Comparing by identity means a repeated call for the same
     * app adds no second lifecycle listener, while a new app installs the provider and a listener
     * again.
     */
    private static Application registered;

    /** Once per application (each test has its own). */
    public static void register(Application app) {
        if (registered == app) return;
        registered = app;
        ShadowMediaPlayer.setMediaInfoProvider(HostMedia::mediaInfo);
        app.registerActivityLifecycleCallbacks(new Surfaces());
    }

    static MediaInfo mediaInfo(DataSource source) {
        // DataSource keeps the URL string in a field with no getter, so it is read by reflection.
        String url = ReflectionHelpers.getField(source, "dataSource");
        int ms = -1;
        try {
            URLConnection c = new URL(url).openConnection();
            try (InputStream in = c.getInputStream()) {
                // A canonical WAV header is 44 bytes. readFully throws if the stream ends sooner,
                // and that, like a bad URL or a failed connection, leaves ms at -1.
                byte[] head = new byte[44];
                new DataInputStream(in).readFully(head);
                ByteBuffer b = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
                // Offset 28 holds the byte rate and offset 40 the data size; the rate must be
                // positive to divide by. For example, 88200 bytes a second and 441000 data bytes
                // give 441000 * 1000 / 88200 = 5000 ms, and the long multiply keeps large sizes
                // from overflowing.
                if (new String(head, 0, 4).equals("RIFF") && new String(head, 8, 4).equals("WAVE") && b.getInt(28) > 0) {
                    ms = (int) (b.getInt(40) * 1000L / b.getInt(28));
                }
            }
        } catch (Exception e) {
            ms = -1;
        }
        // Unreadable media still gets a 1000 ms length, and an IO error is scheduled 1 ms into
        // playback, so the app sees the failure once it starts.
        MediaInfo info = new MediaInfo(ms < 0 ? 1000 : ms, PREPARE_MS);
        if (ms < 0) {
            info.scheduleErrorAtOffset(1, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
        return info;
    }

    private static final class Surfaces implements Application.ActivityLifecycleCallbacks {
        /**
         * The weak keys let views of gone activities drop out without being removed. Being in the
         * set marks a view whose surface is announced.
         */
        private final Set<SurfaceView> created = Collections.newSetFromMap(new WeakHashMap<>());
        private final Handler main = new Handler(Looper.getMainLooper());

        @Override
        public void onActivityResumed(Activity activity) {
            // the surface comes once the window is shown, after onResume
            main.post(() -> {
                // The activity may have finished or been destroyed before the posted task runs.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    for (SurfaceView v : surfaceViews(activity)) {
                        // add returns false for a view that is already announced, so a second
                        // resume without a stop sends no second surfaceCreated.
                        if (created.add(v)) {
                            SurfaceHolder h = v.getHolder();
                            for (SurfaceHolder.Callback cb : callbacks(v)) cb.surfaceCreated(h);
                            // A view that is not yet laid out has zero size, so at least 1x1 is
                            // reported.
                            shadowOf(v).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBX_8888,
                                    Math.max(1, v.getWidth()), Math.max(1, v.getHeight()));
                        }
                    }
                }
            });
        }

        @Override
        public void onActivityPreStopped(Activity activity) {
            for (SurfaceView v : surfaceViews(activity)) {
                // Only views announced on resume get surfaceDestroyed, and removing them lets the
                // next resume create them again.
                if (created.remove(v)) {
                    for (SurfaceHolder.Callback cb : callbacks(v)) cb.surfaceDestroyed(v.getHolder());
                }
            }
        }

        private static ArrayList<SurfaceHolder.Callback> callbacks(SurfaceView v) {
            // The list is a copy, so a callback that adds or removes callbacks while it runs does
            // not break the loop.
            return new ArrayList<>(shadowOf(v).getFakeSurfaceHolder().getCallbacks());
        }

        private static ArrayList<SurfaceView> surfaceViews(Activity activity) {
            ArrayList<SurfaceView> out = new ArrayList<>();
            if (activity.getWindow() != null) collect(activity.getWindow().getDecorView(), out);
            return out;
        }

        /**
         * The walk is depth first from the decor view, so SurfaceViews nested at any depth are
         * found.
         */
        private static void collect(View v, ArrayList<SurfaceView> out) {
            if (v instanceof SurfaceView) out.add((SurfaceView) v);
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
