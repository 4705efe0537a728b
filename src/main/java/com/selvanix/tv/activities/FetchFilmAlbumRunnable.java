/*
 * Delayed task posted by RetryClickListener. When it runs, it queues a FetchFilmAlbumJob(1) on the
 * listener's MusicCategoryActivity.
 */
package com.selvanix.tv.activities;

import com.selvanix.tv.jobs.FetchFilmAlbumJob;

class FetchFilmAlbumRunnable implements Runnable {

    final RetryClickListener listener;

    FetchFilmAlbumRunnable(RetryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.addJob(new FetchFilmAlbumJob(1));
    }

}
