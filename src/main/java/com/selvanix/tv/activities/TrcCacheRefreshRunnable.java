package com.selvanix.tv.activities;

import fm.xiami.util.Logger;

/**
 * Refreshes the lyric on the owner once a Trc is found in cache.
 */
class TrcCacheRefreshRunnable implements Runnable {

    final PlayActivity owner;

    TrcCacheRefreshRunnable(PlayActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshLyric();
        Logger.info("get Trc from cache success");
    }

}
