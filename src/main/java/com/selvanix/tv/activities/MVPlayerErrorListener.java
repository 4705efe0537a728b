/*
 * Player error callback. It sets the activity's mError flag, refreshes the pause/play control, and
 * returns true.
 */
package com.selvanix.tv.activities;

import com.yunos.tv.media.IMediaPlayer;

class MVPlayerErrorListener implements IMediaPlayer.OnErrorListener {

    final MVActivity activity;

    MVPlayerErrorListener(MVActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(Object mp, int what, int extra) {
        activity.mError = true;
        activity.updatePausePlay();
        return true;
    }

}
