package com.selvanix.tv.activities;

/**
 * Refreshes the lyric on owner.this$0, posted as a separate runnable.
 */
class LyricRefreshRunnable implements Runnable {

    final PlayActivity$3 owner;

    LyricRefreshRunnable(PlayActivity$3 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.this$0.refreshLyric();
    }

}
