/*
 * Keeps string values in the CacheColumns table with an absolute expiry time in epoch
 * milliseconds. put turns a relative delay, given as an ExpiredDate or as raw milliseconds, into
 * now plus delay and upserts the row. get returns the stored row by key and leaves any expiry
 * check to the caller.
 */
package com.selvanix.tv.models;

import android.database.Cursor;

import com.selvanix.tv.database.columns.CacheColumns;
import com.selvanix.tv.entities.Cache;

public class CacheModel extends BaseModel {

    public static enum ExpiredDate{
        HOUR, //1 hour 1*60*60*1000
        SIX_HOUR, // 6 * 60 * 60 * 1000
        DAY, //24*60*60*1000
        WEEK,//7*24*60*60*1000
    }
    private static volatile CacheModel instance;

    private CacheModel() {

    }

    public static  CacheModel getInstance() {
        if (instance == null) {
            synchronized (CacheModel.class) {
                if (instance == null) {
                    instance = new CacheModel();
                }
            }
        }
        return instance;
    }

    public void put(String key, String value, ExpiredDate expiredDate) {
        long delay = getDateInMillis(expiredDate);
        put(key, value, delay);
    }

    public void put(String key, String value, long expiredTime) {
        Cache cache = new Cache();
        cache.setCacheKey(key);
        cache.setCacheValue(value);
        // Stores an absolute time: a one-hour delay put at 1,000,000 ms gives 3,601,000 ms.
        long expTime = System.currentTimeMillis() + expiredTime;
        cache.setExpiredDate(expTime);
        insertOrReplace(CacheColumns.class, cache.getContentValue());
    }

    public Cache get(String key) {
        Cache cache = null;
        Cursor cursor = query(CacheColumns.class.getSimpleName(), "cache_key = ?", new String[] {key});

        // Only the first matching row is read; no match returns null.
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {

            cache = new Cache(cursor);

        }
        cursor.close();
        return cache;
    }

    /**
     * Maps the enum to milliseconds, with HOUR falling through to the default 3,600,000; WEEK is
     * 604,800,000, still within int range. A null date throws in the switch.
     */
    private long getDateInMillis (ExpiredDate date) {
        long delay = 3600 * 1000 ;
        switch (date) {
            case SIX_HOUR:
                delay = 6 * 3600 * 1000;
                break;
            case DAY:
                delay = 24 * 3600 * 1000;
                break;
            case WEEK:
                delay = 7 * 24 * 3600 * 1000;
                break;
            default:
                break;
        }
        return delay;
    }

    public void clear() {
        delete(CacheColumns.class, null, null);
    }
}
