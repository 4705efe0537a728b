/*
 * On gaining focus, turns the top mask off and the bottom mask on, clears the last-item flag, and
 * fades the search button in. This mirrors MainBottomFocusListener.
 */
package com.selvanix.tv.activities;

import android.view.View;

class MainTopFocusListener implements View.OnFocusChangeListener {
    final MainActivity activity;

    MainTopFocusListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (hasFocus) {
            activity.setTopMask(false);
            activity.setBottomMask(true);
            activity.setLastItem(false);
            activity.fadeInSearchBtn();
        }
    }
}
