/*
 * Plays the activity's mSongs list starting at the clicked row, using the clicked position
 * directly as the index into mSongs rather than reading it from the adapter.
 */
package com.selvanix.tv.activities;

import android.view.View;

import com.yunos.tv.app.widget.AdapterView;

class FavoriteItemClickListener implements AdapterView.OnItemClickListener {
    final FavoriteSongActivity activity;
    FavoriteItemClickListener(FavoriteSongActivity activity){
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
    	activity.playList(activity.mSongs, position);
    }
}
