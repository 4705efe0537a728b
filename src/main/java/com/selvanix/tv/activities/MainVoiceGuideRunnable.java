/*
 * Runnable that defers a call to the activity's showVoiceGuide until it is run.
 */
package com.selvanix.tv.activities;

class MainVoiceGuideRunnable implements Runnable {
    final MainActivity activity;

    MainVoiceGuideRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showVoiceGuide();
    }
}
