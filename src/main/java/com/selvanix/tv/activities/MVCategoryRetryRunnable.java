/*
 * Delayed retry step. It queues a fetch of recommended MVs, page 1, on the activity reached
 * through the click listener it holds.
 */
package com.selvanix.tv.activities;

import com.selvanix.tv.controllers.MVController;
import com.selvanix.tv.jobs.FetchMVListJob;

class MVCategoryRetryRunnable implements Runnable {
    final MVCategoryRetryClickListener listener;

    MVCategoryRetryRunnable(MVCategoryRetryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.addJob(new FetchMVListJob(MVController.Type.RECOMMEND, 1));
    }
}
