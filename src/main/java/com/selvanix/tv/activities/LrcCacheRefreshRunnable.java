package com.selvanix.tv.activities;

import fm.xiami.util.Logger;

/**
 * Refreshes the lyric on the owner once an lrc is found in cache.
 */
class LrcCacheRefreshRunnable implements Runnable {
    
    final PlayActivity owner;

    LrcCacheRefreshRunnable(PlayActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshLyric();
        Logger.info("get lrc from cache success");
    }

}
