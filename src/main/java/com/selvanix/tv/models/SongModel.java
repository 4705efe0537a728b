/*
 * Keeps a song table and a favourite-song table with a per-row sync_state, and moves favourites
 * between states as the user adds, removes and uploads them. Song rows are only inserted when
 * absent, so each favourite write first makes sure its song exists; favourite rows are then
 * inserted, updated or deleted by song_id. Readers list favourites to upload, list favourite Song
 * objects through a join of both tables, or fetch single or random favourite records. The literal
 * state numbers in some SQL fragments must stay in step with the FavoriteSongColumns constants.
 */
package com.selvanix.tv.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.selvanix.tv.XiamiApplication;
import com.selvanix.tv.database.columns.FavoriteSongColumns;
import com.selvanix.tv.database.columns.SongColumns;
import com.selvanix.tv.entities.FavoriteSong;
import com.selvanix.tv.entities.Song;
import com.selvanix.tv.utils.ActivityLifecycleTracker;

import fm.xiami.util.Logger;
import fm.xiami.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class SongModel extends BaseModel {

    private static volatile SongModel instance;

    private SongModel() {

    }

    public static SongModel getInstance() {
        if (instance == null) {
            synchronized (SongModel.class) {
                if (instance == null) {
                    instance = new SongModel();
                }
            }
        }

        return instance;
    }

    public void addSong(Song song) {
        insertSong(song);
    }

    public void addSongs(List<Song> songs) {
        insertSongs(songs);
    }

    /**
     * insertSong never overwrites an existing row, so a changed file URL is written here, keyed by
     * song_id.
     */
    public void updateFileUrl(Song song) {
            ContentValues values = new ContentValues();
            values.put("file_url", song.getFileUrl());
            super.update(SongColumns.class, values,
                    "song_id=?",
                    new String[]{String.valueOf(song.getSongId())});
    }

    /**
     * Returns true only when a new favourite row is created, stamped STATE_ADDED with the server
     * time in seconds. If a row already exists it returns false; a row in STATE_REMOVED is
     * switched back to STATE_SYNCED, and any other state is left as is.
     */
    public boolean addFavoriteSong(Song song) {
        if (song == null) {
            return false;
        }

        ActivityLifecycleTracker.register(XiamiApplication.getInstance());

        insertSong(song);
        FavoriteSong record = null;
        Cursor cursor = queryFavoriteSong(song.getSongId());
        if (cursor.moveToFirst()) {
            record = new FavoriteSong(cursor);
        }
        cursor.close();

        if (record != null) {
            if (record.getState() == FavoriteSongColumns.STATE_REMOVED) {
                record.setState(FavoriteSongColumns.STATE_SYNCED);
                updateFavoriteSong(record);
            }
            return false;
        } else {
            record = new FavoriteSong(song);
            record.setState(FavoriteSongColumns.STATE_ADDED);
            record.setFavoriteTime(TimeUtil.getServerTimeSeconds());
            insertFavoriteSong(record);
            return true;
        }
    }

    public void addFavoriteSongs(List<Song> songs) {
        List<FavoriteSong> favoriteSongs = new ArrayList<>();
        // Each song gets a sync_time one millisecond after the previous one, e.g. three songs at t
        // get t, t+1 and t+2, so the secondary sort by sync_time in getFavoriteSongs keeps the
        // list's order. songs must not be null.
        long curtime = System.currentTimeMillis();
        for (Song s : songs) {
            FavoriteSong fs = new FavoriteSong(s);
            fs.setSyncTime(curtime);
            fs.setState(FavoriteSongColumns.STATE_SYNCED);
            favoriteSongs.add(fs);
            curtime ++;
        }
        // Songs go in first, only where absent; favourites are bulk insert-or-replaced, so
        // existing records for these songs are overwritten as STATE_SYNCED.
        insertSongs(songs);
        insertFavoriteSongs(favoriteSongs);
    }

    public boolean isFavourate(Song song) {
        FavoriteSong favoriteSong = getFavoriteSong(song.getSongId());
        // A row in STATE_REMOVED counts as not favourite; song must not be null.
        return favoriteSong != null && favoriteSong.getState() != FavoriteSongColumns.STATE_REMOVED;
    }

    /**
     * Returns true only when an existing record is switched to STATE_REMOVED and kept. A record
     * still in STATE_ADDED is deleted outright and returns false, as do a null song and no match.
     */
    public boolean removeFavoriteSong(Song song) {
        FavoriteSong favoriteSong = null;

        if (song == null) {
            return false;
        }

        Cursor cursor = queryFavoriteSong(song.getSongId());
        if (cursor.moveToFirst()) {
            favoriteSong = new FavoriteSong(cursor);
        }
        cursor.close();

        if (favoriteSong == null) {
            Logger.warn("no favorite song match");
        } else {
            if (favoriteSong.getState() != FavoriteSongColumns.STATE_ADDED) {
                favoriteSong.setState(FavoriteSongColumns.STATE_REMOVED);
                updateFavoriteSong(favoriteSong);
                return true;
            } else {
                deleteFavoriteSong(song.getSongId());
            }
        }

        return false;
    }

    public void markFavoriteSongUploaded(FavoriteSong record) {
        record.setState(FavoriteSongColumns.STATE_SYNCED);
        updateFavoriteSong(record);
    }

    public void markAllSyncedFavoriteSongsSyncing() {
        // Takes raw SQL fragments that move rows with sync_state 4 to 3, using literal state
        // numbers.
        super.update(FavoriteSongColumns.class,
                "sync_state=3",
                "sync_state=4");
    }

    public void cleanAbandonFavoriteSongs() {
        super.delete(FavoriteSongColumns.class, "sync_state=?", new String[]{String.valueOf(FavoriteSongColumns.STATE_SYNCING)});
    }

    public void deleteFavoriteSong(FavoriteSong record) {
        // Matching on the state as well as song_id means a row whose state has changed since the
        // record was read is not deleted.
        super.delete(FavoriteSongColumns.class, "song_id=? AND sync_state=?" , new String[]{String.valueOf(record.getSongId()),String.valueOf(record.getState())});
    }

    public List<FavoriteSong> getFavoriteSongsNeedUpload() {
        Cursor cursor = super.query(FavoriteSongColumns.class, "sync_state IN (1,2)", null);
        List<FavoriteSong> songs = new ArrayList<>();
        while (cursor.moveToNext()) {
            songs.add(new FavoriteSong(cursor));
        }
        cursor.close();
        return songs;
    }

    public List<Song> getFavoriteSongs() {
        // Only favourites in states 1 or 4 are listed, newest favorite_time first, with ties
        // broken by ascending sync_time.
        Cursor cursor = queryFavoriteSongsJoinSongs(
                "sync_state IN (1,4)",
                "favorite_time DESC, sync_time");
        List<Song> songs = new ArrayList<>();
        while (cursor.moveToNext()) {
            songs.add(new Song(cursor));
        }
        cursor.close();
        return songs;
    }

    public FavoriteSong getFavoriteSong(long songId) {
        FavoriteSong song = null;
        Cursor cursor = queryFavoriteSong(songId);
        if (cursor.moveToFirst()) {
            song = new FavoriteSong(cursor);
        }
        cursor.close();
        return song;
    }

    public List<FavoriteSong> getRandomFavoriteSongs(int limit) {
        // SQLite random() ordering with a LIMIT of limit rows; no sync_state filter applies.
        Cursor cursor = query(FavoriteSongColumns.class, null, null, null, null, null, "random()", String.valueOf(limit));
        List<FavoriteSong> songs = new ArrayList<>();
        while (cursor.moveToNext()) {
            songs.add(new FavoriteSong(cursor));
        }
        cursor.close();
        return songs;
    }

    private void insertSong(Song song) {
        if (song != null) {
            // Existing song rows are left unchanged.
            super.insertIfNotExist(SongColumns.class, song.getContentValue());
        }
    }

    private void insertSongs(List<Song> songs) {
        if (songs == null || songs.size() == 0) {
            return;
        }
        List<ContentValues> videoContentValues = new ArrayList<>();
        for (Song video : songs) {
            videoContentValues.add(video.getContentValue());
        }
        insertIfNotExist(SongColumns.class, videoContentValues);
    }

    private void insertFavoriteSong(FavoriteSong record) {
        if (record != null) {
            super.insert(FavoriteSongColumns.class, record.getContentValue());
        }
    }

    private void insertFavoriteSongs(List<FavoriteSong> records) {
        if (records == null || records.size() == 0) {
            return;
        }
        List<ContentValues> videoContentValues = new ArrayList<>();
        for (FavoriteSong video : records) {
            videoContentValues.add(video.getContentValue());
        }
        // Unlike the plain insert in insertFavoriteSong, the batch replaces rows that already
        // exist.
        insertOrReplace(FavoriteSongColumns.class, videoContentValues);
    }

    private void updateFavoriteSong(FavoriteSong record) {
        if (record != null) {
            // The whole record is written back by song_id, so every field of record replaces the
            // stored one, not just the state.
            super.update(FavoriteSongColumns.class, record.getContentValue(), "song_id=?", new String[]{String.valueOf(record.getSongId())});
        }
    }

    private void deleteFavoriteSong(long songId) {
        super.delete(FavoriteSongColumns.class, "song_id =?", new String[]{String.valueOf(songId)});
    }

    private Cursor queryFavoriteSong(long songId) {
        return super.query(FavoriteSongColumns.class, "song_id =?", new String[]{String.valueOf(songId)});
    }

    /**
     * Builds an implicit inner join on song_id, with table names taken from the column classes'
     * simple names, e.g. SELECT SongColumns.*,FavoriteSongColumns.* FROM
     * SongColumns,FavoriteSongColumns WHERE SongColumns.song_id=FavoriteSongColumns.song_id AND
     * sync_state IN (1,4) ORDER BY ...; favourites with no song row are dropped. selection and
     * sortOrder are appended verbatim, and a null skips its clause.
     */
    private Cursor queryFavoriteSongsJoinSongs(String selection, String sortOrder) {
        String SONGS_PROJECTION = SongColumns.class.getSimpleName() + ".*";
        String SONGS_FILTER = SongColumns.class.getSimpleName() + ".song_id";
        String FAVORITE_SONGS_FILTER = FavoriteSongColumns.class.getSimpleName() + ".song_id";
        String FAVORITE_SONGS_PROJECTION = FavoriteSongColumns.class.getSimpleName() + ".*";

        StringBuilder SQL_BUILDER = new StringBuilder();
        SQL_BUILDER.append("SELECT ");
        SQL_BUILDER.append(SONGS_PROJECTION);
        SQL_BUILDER.append(",");
        SQL_BUILDER.append(FAVORITE_SONGS_PROJECTION);
        SQL_BUILDER.append(" FROM ");
        SQL_BUILDER.append(SongColumns.class.getSimpleName());
        SQL_BUILDER.append(",");
        SQL_BUILDER.append(FavoriteSongColumns.class.getSimpleName());
        SQL_BUILDER.append(" WHERE ");
        SQL_BUILDER.append(SONGS_FILTER);
        SQL_BUILDER.append("=");
        SQL_BUILDER.append(FAVORITE_SONGS_FILTER);
        if (selection != null) {
            SQL_BUILDER.append(" AND ").append(selection);
        }
        if (sortOrder != null) {
            SQL_BUILDER.append(" ORDER BY ").append(sortOrder);
        }
        SQL_BUILDER.append(";");
        String sql = SQL_BUILDER.toString();

        return super.query(sql, null);
    }

    public void clearFavoriteSong() {
        delete(FavoriteSongColumns.class, null, null);
    }
}
