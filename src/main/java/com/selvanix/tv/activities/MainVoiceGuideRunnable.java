package com.selvanix.tv.activities;

class MainVoiceGuideRunnable implements Runnable {
    final MainActivity$2 activity;

    MainVoiceGuideRunnable(MainActivity$2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.this$0.showVoiceGuide();
    }
}
