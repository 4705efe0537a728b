package com.selvanix.tv.utils;

import android.graphics.drawable.Drawable;

import com.selvanix.tv.R;
import com.selvanix.tv.XiamiApplication;

/**
 * Data the screens share, loaded once in the background at start: the default cover.
 */
public class DataCacheUtil {
    private static volatile Drawable defaultImage;

    /** Null until loadCache has run. */
    public static Object getCache() {
        return defaultImage;
    }

    public static void loadCache() {
        defaultImage = XiamiApplication.getInstance().getResources().getDrawable(R.drawable.default_item_cover);
    }

    public static Drawable getDefaultImage() {
        return defaultImage;
    }
}
