/*
 * Retry button handler. It hides the error view, shows loading, and posts MVCategoryRetryRunnable
 * on mRefresh to refetch after 2000 ms.
 */
package com.selvanix.tv.activities;

import android.view.View;

class MVCategoryRetryClickListener implements View.OnClickListener {
    final MVCategoryActivity activity;

    MVCategoryRetryClickListener(MVCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showErrorView(false);
        activity.loading(true);
        activity.mRefresh.postDelayed(new MVCategoryRetryRunnable(this), 2000);
    }
}
