/*
 * Passes the player's buffering percentage to the controller as secondary seek-bar progress, but
 * only while the seek bar exists and is on screen.
 */
package com.yunos.tv.media.view;

import com.yunos.tv.media.IMediaPlayer;

class ControllerBufferingListener implements IMediaPlayer.OnBufferingUpdateListener {
    final MediaController controller;

    ControllerBufferingListener(MediaController controller) {
        this.controller = controller;
    }

    public void onBufferingUpdate(Object mp, int percent) {
        if (controller.mSeekbar != null && controller.mSeekbar.isShown()) {
            int vPercent = percent > 100 ? 100 : percent;
            vPercent = vPercent < 0 ? 0 : vPercent;
            // The percentage is clamped to 0–100 and then scaled to a 0–1000 range, so 45 becomes
            // 450 and 150 becomes 1000.
            controller.mSecondProgress = (int) ((long) vPercent * 1000 / 100);
            controller.setSecondProgress();
        }
    }
}
