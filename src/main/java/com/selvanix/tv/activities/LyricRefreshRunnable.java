package com.selvanix.tv.activities;

/**
 * Refreshes the lyric on the owner, posted as a separate runnable.
 */
class LyricRefreshRunnable implements Runnable {

    final PlayActivity owner;

    LyricRefreshRunnable(PlayActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshLyric();
    }

}
