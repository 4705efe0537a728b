/*
 * Forwards each click to the activity's onPauseResume.
 */
package com.selvanix.tv.activities;

import android.view.View;

class MVPauseClickListener implements View.OnClickListener {
    final MVActivity activity;

    MVPauseClickListener(MVActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onPauseResume();
    }
}
