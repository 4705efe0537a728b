/*
 * Plays the artist's songs starting at the clicked row, taking the list from the row's own
 * SongMenuAdapter so the position indexes the same list handed to playList.
 */
package com.selvanix.tv.activities;

import android.view.View;

import com.selvanix.tv.adapters.SongMenuAdapter;
import com.yunos.tv.app.widget.AdapterView;

class ArtistSongClickListener implements AdapterView.OnItemClickListener {
    final ArtistDetailActivity activity;
    ArtistSongClickListener(ArtistDetailActivity activity){
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The cast requires this list to be backed by SongMenuAdapter; any other adapter throws
        // ClassCastException here.
        SongMenuAdapter ma = (SongMenuAdapter) parent.getAdapter();
        activity.playList(ma.getItems(), position);
    }
}
