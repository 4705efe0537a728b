/*
 * Reloads the current artist when the refresh control is clicked, but only when mArtistId is
 * positive; otherwise the click is ignored.
 */
package com.selvanix.tv.activities;

import android.view.View;

class ArtistRefreshClickListener implements View.OnClickListener {
    final ArtistDetailActivity activity;
    ArtistRefreshClickListener(ArtistDetailActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        if (activity.mArtistId > 0)
            activity.loadArtist(activity.mArtistId);
    }
}
