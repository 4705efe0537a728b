/*
 * After a seek completes, this notifies the view's listener and then calls start if the view is
 * not playing, so a seek made while paused resumes playback.
 */
package com.yunos.tv.media.view;

import com.yunos.tv.media.IMediaPlayer;

class VideoViewSeekCompleteListener implements IMediaPlayer.OnSeekCompleteListener {
    final VideoView view;

    VideoViewSeekCompleteListener(VideoView view) {
        this.view = view;
    }

    public void onSeekComplete() {
        if (view.mSeekCompleteListener != null) {
            view.mSeekCompleteListener.onSeekComplete();
        }

        if (!view.isPlaying()) {
            view.start();
        }
    }
}
