package com.selvanix.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.RecognitionService;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.ams.tyid.TyidHost;
import com.aliyun.ams.tyid.service.LocalTyidService;
import com.selvanix.tv.entities.Song;
import com.selvanix.tv.server.ApiServer;
import com.selvanix.tv.service.PlayService;

import fm.xiami.oauth.XiamiOAuth;
import fm.xiami.util.UrlUtil;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * Plays Android's part around the app under Robolectric, for the tests and the start command:
 * starts the stand-in API server and points the API host at it, creates the manifest's services
 * (binding them like Android), keeps a back stack of activities, follows the activities the app
 * starts and finishes, and delivers remote keys, intents and broadcasts. As a test's rule, it
 * starts a new app process before the test and closes it after.
 */
public final class AppHost extends ExternalResource {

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
    private final Set<String> stopping = new HashSet<>();
    /** Activities that a singleTask launch clears from above its activity. */
    private final Set<Activity> cleared = new HashSet<>();
    /** Each activity's state: the lifecycle callback it last had. */
    private final Map<Activity, Integer> states = new HashMap<>();
    private static final int DESTROYED = 0, STOPPED = 1, STARTED = 2, RESUMED = 3;
    public LocalTyidService tyid;

    @Override
    protected void before() throws Exception {
        startServer();
        start();
    }

    @Override
    protected void after() {
        close();
    }

    /** Starts a new app process: creates the manifest's services so that binding to them works as on a device. */
    public AppHost start() throws Exception {
        // each test is a new app process: the app's singletons of an earlier test are dropped
        for (Class<?> c : new Class<?>[]{com.selvanix.tv.database.PreferenceStore.class,
                com.selvanix.tv.database.AppDatabase.class, com.selvanix.tv.models.UserModel.class,
                com.selvanix.tv.models.SongModel.class, com.selvanix.tv.models.CacheModel.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        com.selvanix.tv.utils.AppFlags.keepAlive = false;
        com.selvanix.tv.utils.AppFlags.keepServiceWhenIdle = false;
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
        return this;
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

    /**
     * Starts the activity the intent names (or the launcher activity for MAIN/LAUNCHER), honouring
     * its launch mode: a singleTop activity on top and a singleTask one anywhere in the stack get
     * the intent through onNewIntent (singleTask finishing what stands above it).
     */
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
        int mode = app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        ActivityController<? extends Activity> same = null;
        boolean top = true;
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get().isFinishing()) continue;
            if (c.get().getClass() == cls) {
                same = c;
                break;
            }
            top = false;
        }
        if (same != null && (mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_TOP && top)) {
            for (ActivityController<? extends Activity> c : stack) {
                if (c == same) break;
                cleared.add(c.get());
            }
            settle(same, intent);
            return same.get();
        }
        ActivityController<? extends Activity> previous = stack.peek();
        if (previous != null && states.get(previous.get()) == RESUMED) {
            previous.pause();
            states.put(previous.get(), STARTED);
        }
        ActivityController<? extends Activity> next = Robolectric.buildActivity(cls, intent).setup();
        states.put(next.get(), RESUMED);
        stack.push(next);
        settle(null, null);
        return next.get();
    }

    /**
     * Brings every activity to the state that Android gives it, in Android's order: the top one
     * resumed, one under translucent ones paused, the rest stopped, finished ones destroyed. First
     * the resumed one that leaves is paused (renewed gets its new intent), then the shown ones
     * start and resume, then the hidden ones stop and the finished ones are destroyed.
     */
    private void settle(ActivityController<? extends Activity> renewed, Intent intent) {
        Map<Activity, Integer> target = new HashMap<>();
        int shown = RESUMED;
        for (ActivityController<? extends Activity> c : stack) {
            Activity a = c.get();
            if (a.isFinishing() || cleared.remove(a)) {
                target.put(a, DESTROYED);
                continue;
            }
            target.put(a, shown);
            if (shown != STOPPED) {
                TypedArray t = a.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowIsFloating, android.R.attr.windowIsTranslucent});
                shown = t.getBoolean(0, false) || t.getBoolean(1, false) ? STARTED : STOPPED;
                t.recycle();
            }
        }
        for (ActivityController<? extends Activity> c : stack) {
            if (states.get(c.get()) == RESUMED && (target.get(c.get()) != RESUMED || c == renewed)) {
                c.pause();
                states.put(c.get(), STARTED);
            }
        }
        if (renewed != null) renewed.newIntent(intent);
        for (ActivityController<? extends Activity> c : stack) {
            int want = target.get(c.get());
            if (want >= STARTED && states.get(c.get()) == STOPPED) c.restart();
            if (want == RESUMED && states.get(c.get()) != RESUMED) c.resume();
            if (want >= STARTED) states.put(c.get(), want);
        }
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            int want = target.get(c.get());
            if (want <= STOPPED && states.get(c.get()) == STARTED) c.stop();
            if (want == DESTROYED) {
                c.destroy();
                stack.remove(c);
                states.remove(c.get());
            } else {
                states.put(c.get(), want);
            }
        }
    }

    /** A speech recognizer service on the device, as a TV with voice search has. */
    public void offerSpeechRecognizer() {
        ComponentName asr = new ComponentName("tv.host.asr", "tv.host.asr.RecognizerService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(asr);
        shadowOf(app.getPackageManager()).addIntentFilterForService(asr, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
    }

    public Activity launchApp() throws Exception {
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** The song ids of the play queue (empty without one). */
    public List<Long> queue() throws Exception {
        List<Long> ids = new ArrayList<>();
        PlayService service = service(PlayService.class);
        if (service.getPlaylistSource() != null) {
            for (Song s : service.getPlaylistSource().getSongs()) ids.add(s.getSongId());
        }
        return ids;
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
        // a stopped service is destroyed once no connection is bound to it, as on Android (every
        // bind of the app goes to the manifest's service, see service()); the next start creates
        // it anew
        Intent stopped;
        while ((stopped = shadowOf(app).getNextStoppedService()) != null) {
            if (stopped.getComponent() != null) stopping.add(stopped.getComponent().getClassName());
        }
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (started.getComponent() != null) {
                stopping.remove(started.getComponent().getClassName());
                Service s = service(started.getComponent().getClassName());
                s.onStartCommand(started, 0, 1);
            }
        }
        if (shadowOf(app).getBoundServiceConnections().isEmpty()) {
            for (String name : stopping) {
                ServiceController<? extends Service> sc = services.remove(name);
                if (sc != null) sc.destroy();
            }
            stopping.clear();
        }
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            Intent next = shadowOf(c.get()).getNextStartedActivity();
            if (next != null) {
                launch(next);
                return;
            }
        }
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get().isFinishing()) {
                settle(null, null);
                return;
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
            int state = states.remove(c.get());
            if (state == RESUMED) c.pause();
            if (state >= STARTED) c.stop();
            c.destroy();
        }
        for (ServiceController<? extends Service> sc : services.values()) sc.destroy();
        services.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A remote-control key: down and up, to the dialog in front or to the activity. */
    public void key(int keyCode) throws Exception {
        if (current() == null) return; // the app has closed its last screen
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

    private Toast shownToast;

    /** The visible screen: activity, focused view, shown texts, the dialog in front and a new toast. */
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
        Toast toast = ShadowToast.getLatestToast();
        if (toast != shownToast && toast != null) sb.append("\ntoast: ").append(ShadowToast.getTextOfLatestToast());
        shownToast = toast;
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
