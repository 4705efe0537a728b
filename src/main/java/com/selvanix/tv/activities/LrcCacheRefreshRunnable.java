package com.selvanix.tv.activities;

import fm.xiami.util.Logger;

/**
 * Refreshes the lyric on owner.this$0 once an lrc is found in cache.
 */
class LrcCacheRefreshRunnable implements Runnable {
    
    final PlayActivity$3 owner;

    LrcCacheRefreshRunnable(PlayActivity$3 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.this$0.refreshLyric();
        Logger.info("get lrc from cache success");
    }

}
