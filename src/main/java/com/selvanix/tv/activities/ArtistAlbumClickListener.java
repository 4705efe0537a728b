/*
 * Routes a click in the artist's album list to playback: the clicked position is looked up through
 * the adapter, and only an Album item passes its album id to the activity's playAlbum, while other
 * items are ignored.
 */
package com.selvanix.tv.activities;

import android.view.View;

import com.selvanix.tv.entities.Album;
import com.yunos.tv.app.widget.AdapterView;

class ArtistAlbumClickListener implements AdapterView.OnItemClickListener {
    final ArtistDetailActivity activity;
    ArtistAlbumClickListener(ArtistDetailActivity activity){
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        final Object obj = parent.getItemAtPosition(position);
        if (obj instanceof Album) {
            activity.playAlbum(((Album)obj).getAlbumId());
        }
    }

}
