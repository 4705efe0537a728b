/*
 * Queues a job fetching page 1 of the hot-rank artists on each click, through the activity's job
 * queue.
 */
package com.selvanix.tv.activities;

import android.view.View;

import com.selvanix.tv.jobs.FetchHotRankArtistsJob;

class HotRankArtistsClickListener implements View.OnClickListener {
    final HotRankArtistsActivity activity;

    HotRankArtistsClickListener(HotRankArtistsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.addJob(new FetchHotRankArtistsJob(1));
    }
}
