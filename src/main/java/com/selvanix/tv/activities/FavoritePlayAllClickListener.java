/*
 * Plays the activity's full mSongs list from index 0 when the play-all control is clicked.
 */
package com.selvanix.tv.activities;

import android.view.View;

class FavoritePlayAllClickListener implements View.OnClickListener {
    final FavoriteSongActivity activity;
    FavoritePlayAllClickListener(FavoriteSongActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.playList(activity.mSongs, 0);
    }
}
