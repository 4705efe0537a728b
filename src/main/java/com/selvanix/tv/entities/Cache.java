/*
 * Stores one cached string under a key, together with an absolute expiry time in milliseconds, and
 * moves it to and from the cache_key, cache_value and expired_date columns.
 */
package com.selvanix.tv.entities;

import android.content.ContentValues;
import android.database.Cursor;

public class Cache extends BaseEntity {

    private String cacheKey;
    private String cacheValue;
    private long expiredDate;

    /**
     * Empty entry with every field at its default, reached through the null check in the Cursor
     * constructor.
     */
    public Cache() {
        this(null);
    }

    public Cache(Cursor cursor) {
        if (cursor != null) {
            setCacheKey(cursor.getString(cursor.getColumnIndex("cache_key")));
            setCacheValue(cursor.getString(cursor.getColumnIndex("cache_value")));
            setExpiredDate(cursor.getLong(cursor.getColumnIndex("expired_date")));
        }
    }

    /**
     * Compares against System.currentTimeMillis(), so an entry whose expiredDate was left at 0
     * counts as expired, while one whose expiry equals the current time does not yet count as
     * expired.
     */
    public boolean isExpired() {
        return this.expiredDate < System.currentTimeMillis();
    }

    public String getCacheKey() {
        return this.cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public String getCacheValue() {
        return this.cacheValue;
    }

    public void setCacheValue(String cacheValue) {
        this.cacheValue = cacheValue;
    }

    public long getExpiredDate() {
        return this.expiredDate;
    }

    public void setExpiredDate(long expiredDate) {
        this.expiredDate = expiredDate;
    }

    @Override
    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("cache_key", getCacheKey());
        cv.put("cache_value", getCacheValue());
        cv.put("expired_date", getExpiredDate());
        return cv;
    }

    /**
     * A cache entry has no image, title or id of its own.
     */
    @Override public String getImageUrl() {
        return null;
    }

    @Override public String getTitle() {
        return null;
    }

    @Override public long getId() {
        return 0;
    }
}
