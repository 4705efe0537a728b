/*
 * Retry button handler. It hides the error view and shows loading, then after 2000 ms runs
 * FetchFilmAlbumRunnable to queue the film album fetch.
 */
package com.selvanix.tv.activities;

import android.view.View;
import android.view.View.OnClickListener;

class RetryClickListener implements OnClickListener {

    final MusicCategoryActivity activity;

    RetryClickListener(MusicCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showErrorView(false);
        activity.loading(true);
        activity.mRefresh.postDelayed(new FetchFilmAlbumRunnable(this), 2000L);
    }

}
