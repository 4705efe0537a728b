/*
 * Handler for the MV screen's controls. SET_PROGRESS updates the progress display, and HIDE_VIEW
 * hides the control bar.
 */
package com.selvanix.tv.activities;

import android.os.Handler;
import android.os.Message;

class MVProgressHandler extends Handler {
    private static final int HIDE_VIEW = 1;
    private static final int SET_PROGRESS = 2;

    final MVActivity activity;

    MVProgressHandler(MVActivity activity) {
        this.activity = activity;
    }


    @Override
    public void handleMessage(Message msg) {
        int pos;
        switch (msg.what) {
            case SET_PROGRESS:
                pos = activity.setProgress();
                // Ticks continue only while the bar is showing and the player is playing. Once
                // either stops, SET_PROGRESS must be sent again from elsewhere.
                if (activity.mShowing && activity.mPlayer.isPlaying()) {
                    // The delay aligns the next tick to a multiple of 1000. If setProgress returns
                    // 12345, the next update comes 655 later.
                    sendMessageDelayed(obtainMessage(SET_PROGRESS), 1000 - (pos % 1000));
                }
                break;
            case HIDE_VIEW:
                // 隐藏控制条
                activity.hide();
                break;
            default:
                break;
        }
    }
}
