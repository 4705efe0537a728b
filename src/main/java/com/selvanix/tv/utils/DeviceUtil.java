/*
 * Each query uses the application instance as its context, so it works without an activity.
 * Nothing is cached: each call asks the system again.
 */
package com.selvanix.tv.utils;

import android.app.ActivityManager;
import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.speech.SpeechRecognizer;

import com.selvanix.tv.XiamiApplication;

/**
 * What the device is and can do.
 */
public class DeviceUtil {

    private static Context context() {
        return XiamiApplication.getInstance();
    }

    public static boolean isTvDevice() {
        Context c = context();
        UiModeManager ui = (UiModeManager) c.getSystemService(Context.UI_MODE_SERVICE);
        // Either a television UI mode or the leanback feature is enough to count as a TV.
        return (ui != null && ui.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION)
                || c.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    }

    public static boolean isVoiceSearchSupported() {
        return SpeechRecognizer.isRecognitionAvailable(context());
    }

    private static boolean isLowRam() {
        ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        // A missing activity manager counts as not low on memory.
        return am != null && am.isLowRamDevice();
    }

    /** Frames of the focus-frame move; fewer on low-memory devices. */
    public static int getFocusFrameRate() {
        // Low-memory devices get 3 frames, others 6.
        return isLowRam() ? 3 : 6;
    }

    /** Frames of the item scale animation; fewer on low-memory devices. */
    public static int getScaleFrameRate() {
        return isLowRam() ? 3 : 6;
    }
}
