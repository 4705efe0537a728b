/*
 * Plays the songs behind a clicked search-result row, taking the list from the row's
 * SongMenuAdapter and starting playback at the clicked position within that same list.
 */
package com.selvanix.tv.activities;

import android.view.View;

import java.util.List;

import com.selvanix.tv.adapters.SongMenuAdapter;
import com.selvanix.tv.entities.Song;
import com.yunos.tv.app.widget.AdapterView;

class SearchPlaylistClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;
    SearchPlaylistClickListener(SearchActivity activity){
        this.activity = activity;
    }
    @Override
    public void onItemClick(
            AdapterView<?> parent, View view, int position, long id) {
        // The cast requires the list to be backed by SongMenuAdapter; any other adapter throws
        // ClassCastException.
        SongMenuAdapter ma = (SongMenuAdapter) parent.getAdapter();
        List<Song> list =  ma.getItems();
        activity.playList(list, position);
    }
}
