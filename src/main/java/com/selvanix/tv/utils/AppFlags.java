package com.selvanix.tv.utils;

import android.app.Activity;
import android.content.Intent;

import com.selvanix.tv.service.PlayService;

/**
 * Process-wide switches of the dual-track ("second channel") playback: while music plays in the
 * second channel the app keeps running with no activity in front. The system answers a switch
 * request with the broadcast com.ali.dualtrack.switch2mode0/1, which MusicActionReceiver reads.
 */
public class AppFlags {
    public static final String ACTION_SWITCH_REQUEST = "com.ali.dualtrack.switch";

    /** Keep the app (and PlayService) alive when the last activity stops. */
    public static boolean keepAlive = false;
    /** Leave PlayService running when the last activity stops. */
    public static boolean keepServiceWhenIdle = false;
    /** Playback currently runs in the second channel. */
    public static boolean secondChannel = false;
    /** A switch was requested and its answer has not arrived. */
    public static boolean switchPending = false;

    /**
     * The play source changed while an activity is in front: playback belongs to the first channel
     * again, so the app no longer has to stay alive on its own.
     */
    public static void refresh(Activity activity, PlayService service) {
        if (service == null) {
            return;
        }
        keepAlive = false;
        if (secondChannel) {
            requestSwitch(activity, 0);
        }
    }

    /**
     * Keeps the music playing after the activities close by moving it to the second channel.
     */
    public static void bindPlayService(Activity activity, PlayService service) {
        if (service == null) {
            return;
        }
        keepAlive = true;
        if (!secondChannel) {
            requestSwitch(activity, 1);
        }
    }

    private static void requestSwitch(Activity activity, int mode) {
        switchPending = true;
        activity.sendBroadcast(new Intent(ACTION_SWITCH_REQUEST).putExtra("mode", mode));
    }
}
