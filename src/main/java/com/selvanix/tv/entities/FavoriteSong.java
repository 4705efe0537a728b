/*
 * Records that a song is a favorite: when it was favored, when it was synced and its sync state,
 * all stored as four columns keyed by song_id. It extends Song, so the song's own data comes
 * through Song's getters. Only the favorite columns are read from and written to the row.
 */
package com.selvanix.tv.entities;

import android.content.ContentValues;
import android.database.Cursor;

public class FavoriteSong extends Song {

    private long favoriteTime;
    private long syncTime;
    private int state;

    /**
     * setSong is defined in Song, and what it takes over from the given song is decided there.
     */
    public FavoriteSong(Song song) {
        setSong(song);
    }

    /**
     * Only song_id comes from the row for the song itself; the other Song fields keep whatever
     * Song's constructor gives them.
     */
    public FavoriteSong(Cursor cursor) {
        if (cursor != null) {
            setSongId(cursor.getLong(cursor.getColumnIndex("song_id")));
            setFavoriteTime(cursor.getLong(cursor.getColumnIndex("favorite_time")));
            setSyncTime(cursor.getLong(cursor.getColumnIndex("sync_time")));
            setState(cursor.getInt(cursor.getColumnIndex("sync_state")));
        }
    }

    public long getFavoriteTime() {
        return this.favoriteTime;
    }

    public void setFavoriteTime(long favoriteTime) {
        this.favoriteTime = favoriteTime;
    }

    public long getSyncTime() {
        return this.syncTime;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    public int getState() {
        return this.state;
    }

    /**
     * Stored in the sync_state column, not in a column named state.
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * Overrides Song's values with just the four favorite columns, so no song details are saved in
     * this row.
     */
    @Override
    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("song_id", getSongId());
        cv.put("favorite_time", getFavoriteTime());
        cv.put("sync_time", getSyncTime());
        cv.put("sync_state", getState());
        return cv;
    }

    @Override public String getTitle() {
        return getSongName();
    }

    @Override public long getId() {
        return getSongId();
    }
}
