package com.selvanix.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aliyun.ams.tyid.TyidHost;
import com.aliyun.ams.tyid.service.LocalTyidService;
import com.selvanix.tv.server.ApiServer;

import fm.xiami.oauth.XiamiOAuth;
import fm.xiami.util.UrlUtil;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Plays Android's part around the app under Robolectric, for the tests and the start command:
 * starts the stand-in API server and points the API host at it, creates the manifest's services
 * (binding them like Android), keeps a back stack of activities, follows the activities the app
 * starts and finishes, and delivers remote keys, intents and broadcasts.
 */
public final class AppHost {

    /** Starts the API stand-in once per sandbox and points the app's API host at it. */
    public static synchronized int startServer() throws IOException {
        int port = ApiServer.start();
        UrlUtil.apiHost = "127.0.0.1:" + port;
        XiamiOAuth.baseUrl = "http://" + UrlUtil.apiHost + "/sdk";
        XiamiOAuth.tokenUrl = XiamiOAuth.baseUrl + "/oauth2/token";
        return port;
    }

    public final Application app = RuntimeEnvironment.getApplication();
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    public final LocalTyidService tyid;

    /** Creates the manifest's services so that binding to them works as on a device. */
    public AppHost() throws Exception {
        // each test is a new app process: the app's singletons of an earlier test are dropped
        for (Class<?> c : new Class<?>[]{com.selvanix.tv.database.PreferenceStore.class,
                com.selvanix.tv.database.AppDatabase.class, com.selvanix.tv.models.UserModel.class,
                com.selvanix.tv.models.SongModel.class, com.selvanix.tv.models.CacheModel.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        com.selvanix.tv.utils.AppFlags.keepAlive = false;
        com.selvanix.tv.utils.AppFlags.exitWhenIdle = false;
        // a TV has no touch screen: its windows are not in touch mode, so focus follows the keys
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // video surfaces and media lengths, which Robolectric leaves to the host
        HostMedia.register(app);
        // the platform's sign-in service, signed out (guest) until a caller signs in
        tyid = TyidHost.register(app, null, null);
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
        if (info.services != null) {
            for (ServiceInfo s : info.services) {
                service(s.name);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private Service service(String className) throws Exception {
        ServiceController<? extends Service> sc = services.get(className);
        if (sc == null) {
            sc = Robolectric.buildService((Class<? extends Service>) Class.forName(className)).create();
            services.put(className, sc);
            Intent bind = new Intent().setClassName(app, className);
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, className), sc.get().onBind(bind));
        }
        return sc.get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Service> T service(Class<T> cls) throws Exception {
        return (T) service(cls.getName());
    }

    /** Starts the activity the intent names (or the launcher activity for MAIN/LAUNCHER). */
    @SuppressWarnings("unchecked")
    public Activity launch(Intent intent) throws Exception {
        if (intent.getComponent() == null) {
            intent.setPackage(app.getPackageName());
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            if (ri == null) {
                throw new IllegalArgumentException("no activity of the app handles " + intent);
            }
            intent.setClassName(app, ri.activityInfo.name);
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> previous = stack.peek();
        if (previous != null && !previous.get().isFinishing()) {
            previous.pause();
        }
        ActivityController<? extends Activity> next = Robolectric.buildActivity(cls, intent).setup();
        if (previous != null) {
            previous.stop();
            if (previous.get().isFinishing()) {
                previous.destroy();
                stack.pop();
            }
        }
        stack.push(next);
        return next.get();
    }

    public Activity launchApp() throws Exception {
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    public Activity current() {
        ActivityController<? extends Activity> top = stack.peek();
        return top == null ? null : top.get();
    }

    /** Runs the main thread for about ms milliseconds, following what the app starts and finishes. */
    public void pump(long ms) throws Exception {
        waitFor(() -> false, ms);
    }

    /** Runs the main thread until cond holds (true) or timeoutMs has passed (false). */
    public boolean waitFor(BooleanSupplier cond, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // the main thread's clock moves with real time, so delayed messages come due
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            follow();
            if (cond.getAsBoolean()) return true;
            if (System.currentTimeMillis() >= end) return false;
            Thread.sleep(20);
        }
    }

    private void follow() throws Exception {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (started.getComponent() != null) {
                Service s = service(started.getComponent().getClassName());
                s.onStartCommand(started, 0, 1);
            }
        }
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            Intent next = shadowOf(c.get()).getNextStartedActivity();
            if (next != null) {
                launch(next);
                return;
            }
        }
        ActivityController<? extends Activity> top = stack.peek();
        if (top != null && top.get().isFinishing()) {
            top.pause().stop().destroy();
            stack.pop();
            ActivityController<? extends Activity> under = stack.peek();
            if (under != null) {
                under.restart().resume();
            }
        }
    }

    private Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Closes every activity and service, as when the process ends. */
    public void close() {
        while (!stack.isEmpty()) {
            ActivityController<? extends Activity> c = stack.pop();
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        for (ServiceController<? extends Service> sc : services.values()) sc.destroy();
        services.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A remote-control key: down and up, to the dialog in front or to the activity. */
    public void key(int keyCode) throws Exception {
        Dialog d = dialog();
        View root = d != null ? d.getWindow().getDecorView() : current().getWindow().getDecorView();
        boolean handled = false;
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent e = new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, keyCode, 0);
            android.widget.PopupWindow pw = shadowOf(app).getLatestPopupWindow();
            if (d == null && pw != null && pw.isShowing()) {
                handled |= pw.getContentView().getRootView().dispatchKeyEvent(e);
                continue;
            }
            handled |= d != null ? d.dispatchKeyEvent(e) : current().dispatchKeyEvent(e);
        }
        int dir = keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN : keyCode == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP
                : keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
        if (!handled && dir != 0) {
            // what the window's input stage does with an unhandled arrow key: move the focus
            View focused = root.findFocus();
            View next = focused != null ? focused.focusSearch(dir) : null;
            if (next != null) {
                next.requestFocus(dir);
            } else if (focused == null) {
                root.requestFocus(dir);
            }
        }
        pump(300);
    }

    /** An intent with a URL from outside the app (ACTION_VIEW). */
    public void view(String url) throws Exception {
        launch(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)));
    }

    public void broadcast(Intent intent) throws Exception {
        app.sendBroadcast(intent);
        pump(300);
    }

    /** The visible screen: activity, focused view, shown texts (and the dialog in front). */
    public String screen() {
        Activity a = current();
        StringBuilder sb = new StringBuilder();
        sb.append("activity: ").append(a == null ? "-" : a.getClass().getSimpleName()).append('\n');
        Dialog d = dialog();
        View root = d != null ? d.getWindow().getDecorView() : a == null ? null : a.getWindow().getDecorView();
        View focused = root == null ? null : root.findFocus();
        sb.append("focused: ").append(describe(focused)).append('\n');
        if (d != null) sb.append("dialog: ").append(d.getClass().getSimpleName()).append('\n');
        List<String> texts = new ArrayList<>();
        if (root != null) texts(root, texts);
        sb.append("texts: ").append(texts);
        return sb.toString();
    }

    private String describe(View v) {
        if (v == null) return "-";
        String name = v.getClass().getSimpleName();
        if (v.getId() != View.NO_ID) {
            try {
                name += " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException ignored) {
            }
        }
        return name;
    }

    private static void texts(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), out);
        }
    }

    /** Draws the activity window (and the dialog over it) into a PNG file. */
    public void screenshot(File file) throws IOException {
        View root = current().getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        root.draw(c);
        Dialog d = dialog();
        if (d != null) {
            View dv = d.getWindow().getDecorView();
            c.translate((root.getWidth() - dv.getWidth()) / 2f, (root.getHeight() - dv.getHeight()) / 2f);
            dv.draw(c);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
