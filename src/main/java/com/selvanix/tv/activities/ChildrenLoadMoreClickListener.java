/*
 * Queues a new FetchChildrenAlbumsJob built with the argument 1 on the activity each time the
 * load-more control is clicked.
 */
package com.selvanix.tv.activities;

import android.view.View;

import com.selvanix.tv.jobs.FetchChildrenAlbumsJob;

class ChildrenLoadMoreClickListener implements View.OnClickListener {
    final ChildrenSongActivity activity;
    ChildrenLoadMoreClickListener(ChildrenSongActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.addJob(new FetchChildrenAlbumsJob(1));
    }
}
