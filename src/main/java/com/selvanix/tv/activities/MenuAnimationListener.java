/*
 * Ends the menu screen once its animation finishes. The menu content is set invisible, then the
 * activity finishes. Start and repeat events are ignored.
 */
package com.selvanix.tv.activities;

import android.view.View;
import android.view.animation.Animation;

class MenuAnimationListener implements Animation.AnimationListener {
    final MenuActivity activity;

    MenuAnimationListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.mMenuContent.setVisibility(View.INVISIBLE);
        activity.finish();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
