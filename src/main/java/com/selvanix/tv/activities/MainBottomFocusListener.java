/*
 * When the attached view gains focus, turns the top mask on and the bottom mask off and fades out
 * the search button. Losing focus does nothing.
 */
package com.selvanix.tv.activities;

import android.view.View;

class MainBottomFocusListener implements View.OnFocusChangeListener {
    final MainActivity activity;

    MainBottomFocusListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.setTopMask(true);
            activity.setBottomMask(false);
            activity.fadeOutSearchBtn();
        }
    }
}
