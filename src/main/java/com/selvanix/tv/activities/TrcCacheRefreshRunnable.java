package com.selvanix.tv.activities;

import fm.xiami.util.Logger;

/**
 * Refreshes the lyric on owner.this$0 once a Trc is found in cache.
 */
class TrcCacheRefreshRunnable implements Runnable {

    final PlayActivity$3 owner;

    TrcCacheRefreshRunnable(PlayActivity$3 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.this$0.refreshLyric();
        Logger.info("get Trc from cache success");
    }

}
