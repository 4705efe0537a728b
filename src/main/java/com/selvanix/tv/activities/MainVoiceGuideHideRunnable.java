/*
 * Runnable that slides the activity's mVoiceGuide view out and hides it through ViewAnimations.
 */
package com.selvanix.tv.activities;

import com.selvanix.tv.animation.ViewAnimations;

class MainVoiceGuideHideRunnable implements Runnable {
    final MainActivity activity;

    MainVoiceGuideHideRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ViewAnimations.slideOutAndHide(activity.mVoiceGuide);
    }
}
