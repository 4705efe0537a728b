/*
 * Pairs an album id with a bitmap; both fields are exposed through getters only.
 */
package com.selvanix.tv.events;

import android.graphics.Bitmap;

public class AlbumBitmapEvent {
    private long albumId;
    private Bitmap bitmap;

    public long getAlbumId() {
        return albumId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
