/*
 * Stores and reads Album rows in the AlbumColumns table of the shared app database, through a
 * lazily created singleton. Callers write a batch with insertOrReplace, read every row back as
 * Album objects with getAlbums, and wipe the table with clear.
 */
package com.selvanix.tv.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.selvanix.tv.database.columns.AlbumColumns;
import com.selvanix.tv.entities.Album;

import java.util.ArrayList;
import java.util.List;

public class AlbumModel extends BaseModel {

    private static volatile AlbumModel instance;

    private AlbumModel() {

    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the locked second check stops two threads from each creating one.
     */
    public static AlbumModel getInstance() {
        if (instance == null) {
            synchronized (AlbumModel.class) {
                if (instance == null) {
                    instance = new AlbumModel();
                }
            }
        }
        return instance;
    }

    public void insertOrReplace(List<Album> albums) {
        if (albums == null) {
            return;
        }
        List<ContentValues> contentValues = new ArrayList<>();
        for (Album album : albums) {
            contentValues.add(album.getContentValue());
        }
        insertOrReplace(AlbumColumns.class, contentValues);
    }

    public List<Album> getAlbums() {
        List<Album> result = new ArrayList<>();

        Cursor cursor = query(AlbumColumns.class, null, null);
        while (cursor.moveToNext()) {
            result.add(new Album(cursor));
        }
        cursor.close();

        return result;

    }

    public void clear() {
        delete(AlbumColumns.class, null, null);
    }

}
