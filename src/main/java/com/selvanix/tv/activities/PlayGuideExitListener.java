package com.selvanix.tv.activities;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the guide once its slide-out animation has run: hides the content and finishes.
 */
class PlayGuideExitListener implements Animation.AnimationListener {
    final PlayGuideActivity activity;

    PlayGuideExitListener(PlayGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.mAnimateContent.setVisibility(View.INVISIBLE);
        activity.finish();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
