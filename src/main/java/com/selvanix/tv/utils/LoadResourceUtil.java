/*
 * A lazily created singleton. load turns five groups of parallel resource-id arrays into strings
 * and stores them in three EnumMaps keyed by AttrType, then sets loaded. The getters return the
 * stored arrays themselves, so every caller shares them, and they return null for any type until
 * load has run.
 */
package com.selvanix.tv.utils;

import android.content.res.Resources;

import com.selvanix.tv.R;
import com.selvanix.tv.XiamiApplication;

import java.util.EnumMap;

/**
 * The local catalogue of the home ranks and the music-category radios: titles, request values and
 * tile drawables, read once from the string resources. Rank values are Rank.Song types; radio
 * values are "rid,cid" (Radios.detail), "film" or "".
 */
public class LoadResourceUtil {

    /**
     * RANK has a drawable for each tile; each of the other four types uses one category drawable
     * for all of its tiles.
     */
    public enum AttrType {RANK, HOT, MOOD, STYLE, TIME}

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile LoadResourceUtil instance;

    private final EnumMap<AttrType, String[]> titles = new EnumMap<AttrType, String[]>(AttrType.class);
    private final EnumMap<AttrType, String[]> values = new EnumMap<AttrType, String[]>(AttrType.class);
    private final EnumMap<AttrType, int[]> drawables = new EnumMap<AttrType, int[]>(AttrType.class);
    /**
     * Written last in load, so a thread that reads true also sees all the map entries written
     * before it.
     */
    private volatile boolean loaded = false;

    public static LoadResourceUtil getInstance() {
        if (instance == null) {
            synchronized (LoadResourceUtil.class) {
                if (instance == null) {
                    instance = new LoadResourceUtil();
                }
            }
        }
        return instance;
    }

    private LoadResourceUtil() {
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Ranks in the order of the home tiles: hot, new, us, hito, hk, uk, oricon, mnet, original, demo. */
    private static final int[] RANK_TITLES = {R.string.xiami_music_rank, R.string.xiami_new_rank,
            R.string.American_rank, R.string.hito_rank, R.string.power_rank, R.string.English_rank,
            R.string.oricon_rank, R.string.Korea_rank, R.string.original_rank, R.string.demo_rank};
    /**
     * Index i pairs with RANK_TITLES[i] and RANK_DRAWABLES[i]; all three arrays hold ten entries.
     */
    private static final int[] RANK_VALUES = {R.string.xiami_music_rank_type, R.string.xiami_new_rank_type,
            R.string.American_rank_type, R.string.hito_rank_type, R.string.power_rank_type,
            R.string.English_rank_type, R.string.oricon_rank_type, R.string.Korea_rank_type,
            R.string.music_original_type, R.string.music_demo_type};
    private static final int[] RANK_DRAWABLES = {R.drawable.rank_hot, R.drawable.rank_new, R.drawable.rank_us,
            R.drawable.rank_hito, R.drawable.rank_hk, R.drawable.rank_uk, R.drawable.rank_oricon,
            R.drawable.rank_mnet, R.drawable.rank_original, R.drawable.rank_demo};

    /**
     * Four hot entries, paired by index with HOT_VALUES.
     */
    private static final int[] HOT_TITLES = {R.string.sub_homework, R.string.sub_food, R.string.sub_party,
            R.string.sub_film_songs};
    private static final int[] HOT_VALUES = {R.string.typeid_homework, R.string.typeid_food, R.string.typeid_party,
            R.string.typeid_film};

    /**
     * Ten moods, paired by index with MOOD_VALUES.
     */
    private static final int[] MOOD_TITLES = {R.string.sub_sad, R.string.sub_think, R.string.sub_touched,
            R.string.sub_happy, R.string.sub_sweet, R.string.sub_easy, R.string.sub_quiet, R.string.sub_lonely,
            R.string.sub_beautiful, R.string.sub_warm};
    private static final int[] MOOD_VALUES = {R.string.typeid_sad, R.string.typeid_think, R.string.typeid_touched,
            R.string.typeid_happy, R.string.typeid_sweet, R.string.typeid_easy, R.string.typeid_quiet,
            R.string.typeid_lonely, R.string.typeid_beauty, R.string.typeid_warm};

    /**
     * Eleven styles, paired by index with STYLE_VALUES.
     */
    private static final int[] STYLE_TITLES = {R.string.sub_rock, R.string.sub_folk, R.string.sub_light_music,
            R.string.sub_metal, R.string.sub_blue, R.string.sub_jazz, R.string.sub_popular, R.string.sub_latin,
            R.string.sub_electron, R.string.sub_country, R.string.sub_hiphop};
    private static final int[] STYLE_VALUES = {R.string.typeid_rock, R.string.typeid_folk, R.string.typeid_light,
            R.string.typeid_metal, R.string.typeid_blue, R.string.typeid_jazz, R.string.typeid_popular,
            R.string.typeid_latin, R.string.typeid_electron, R.string.typeid_country, R.string.typeid_hiphop};

    /**
     * Nine periods, paired by index with TIME_VALUES.
     */
    private static final int[] TIME_TITLES = {R.string.sub_time_new, R.string.sub_time_10, R.string.sub_time_00,
            R.string.sub_time_90, R.string.sub_time_80, R.string.sub_time_70, R.string.sub_time_60,
            R.string.sub_time_50, R.string.sub_time_older};
    private static final int[] TIME_VALUES = {R.string.typeid_new, R.string.typeid_10S, R.string.typeid_00S,
            R.string.typeid_90S, R.string.typeid_80S, R.string.typeid_70S, R.string.typeid_60S,
            R.string.typeid_50S, R.string.typeid_older};

    /**
     * Calling it again rebuilds and replaces every entry.
     */
    public void load() {
        Resources res = XiamiApplication.getInstance().getResources();
        put(res, AttrType.RANK, RANK_TITLES, RANK_VALUES, RANK_DRAWABLES);
        put(res, AttrType.HOT, HOT_TITLES, HOT_VALUES, fill(HOT_TITLES.length, R.drawable.category_hot));
        put(res, AttrType.MOOD, MOOD_TITLES, MOOD_VALUES, fill(MOOD_TITLES.length, R.drawable.category_mood));
        put(res, AttrType.STYLE, STYLE_TITLES, STYLE_VALUES, fill(STYLE_TITLES.length, R.drawable.category_style));
        put(res, AttrType.TIME, TIME_TITLES, TIME_VALUES, fill(TIME_TITLES.length, R.drawable.category_time));
        loaded = true;
    }

    /**
     * e.g. fill(4, category_hot) gives four equal ids, so every tile index has a drawable as the
     * ranks do.
     */
    private static int[] fill(int n, int drawable) {
        int[] ids = new int[n];
        java.util.Arrays.fill(ids, drawable);
        return ids;
    }

    /**
     * The loop runs over titleIds, so valueIds must be at least as long; if it is longer, the
     * extra slots of v stay null.
     */
    private void put(Resources res, AttrType type, int[] titleIds, int[] valueIds, int[] drawableIds) {
        String[] t = new String[titleIds.length];
        String[] v = new String[valueIds.length];
        for (int i = 0; i < titleIds.length; i++) {
            t[i] = res.getString(titleIds[i]);
            v[i] = res.getString(valueIds[i]);
        }
        titles.put(type, t);
        values.put(type, v);
        drawables.put(type, drawableIds);
    }

    public String[] getAttrValues(AttrType type) {
        return values.get(type);
    }

    public String[] getTitles(AttrType type) {
        return titles.get(type);
    }

    public int[] getDrawableIds(AttrType type) {
        return drawables.get(type);
    }
}
