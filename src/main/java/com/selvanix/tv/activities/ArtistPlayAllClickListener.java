/*
 * Starts playback of the artist's whole song list from the first track when the play-all control
 * is clicked; a null or empty mSongList makes the click do nothing.
 */
package com.selvanix.tv.activities;

import android.view.View;

class ArtistPlayAllClickListener implements View.OnClickListener {
    final ArtistDetailActivity activity;
    ArtistPlayAllClickListener(ArtistDetailActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        if (activity.mSongList != null && activity.mSongList.size() > 0) {
            activity.playList(activity.mSongList, 0);
        }
    }
}
