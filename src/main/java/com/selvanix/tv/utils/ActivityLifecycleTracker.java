/*
 * Every tracking method ends in log, which writes one debug line. The lifecycle methods use the
 * activity's simple class name as the detail, banner clicks use the banner, and the others log
 * only a fixed event name.
 */
package com.selvanix.tv.utils;

import android.app.Activity;
import android.content.Context;

import fm.xiami.util.Logger;

/**
 * Usage statistics: writes page and entry events to the log. Nothing is sent anywhere.
 */
public class ActivityLifecycleTracker {
    public static void init() {
    }

    private static void log(String event, String detail) {
        // e.g. ("resume", "PlayActivity") gives "track resume: PlayActivity", and a null detail
        // gives "track play_page" with no colon.
        Logger.debug("track " + event + (detail == null ? "" : ": " + detail));
    }

    public static void trackResumed(Activity activity) {
        log("resume", activity.getClass().getSimpleName());
    }

    public static void trackPaused(Activity activity) {
        log("pause", activity.getClass().getSimpleName());
    }

    public static void trackStart(Activity activity) {
        log("start", activity.getClass().getSimpleName());
    }

    public static void onPlayPageStart(Activity activity) {
        log("play_page", null);
    }

    public static void onPlayMenuOpen(Activity activity) {
        log("play_menu", null);
    }

    public static void logBannerClick(Context context, String banner) {
        log("banner_click", banner);
    }

    public static void logChildrenEntry(Context context) {
        log("children_entry", null);
    }

    public static void logMusicCategoryEntry(Context context) {
        log("music_category_entry", null);
    }

    public static void logHotArtistEntry(Context context) {
        log("hot_artist_entry", null);
    }

    public static void logFavoriteEntry(Context context) {
        log("favorite_entry", null);
    }

    /** A new play list was requested. */
    public static void refresh(Context context) {
        log("play_list", null);
    }

    /** A song was added to the favourites. */
    public static void register(Context context) {
        log("favorite_add", null);
    }

    /** A song was played. */
    public static void track(Context context) {
        log("play_count", null);
    }
}
