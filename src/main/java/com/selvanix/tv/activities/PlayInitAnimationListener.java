/*
 * Tracks in isInitAnimationEnd whether PlayActivity's initial animation has run to its end. The
 * flag is false from the animation's start and true once it ends; repeats leave it unchanged.
 */
package com.selvanix.tv.activities;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class PlayInitAnimationListener implements AnimationListener {

    final PlayActivity activity;

    PlayInitAnimationListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.isInitAnimationEnd = false;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.isInitAnimationEnd = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
