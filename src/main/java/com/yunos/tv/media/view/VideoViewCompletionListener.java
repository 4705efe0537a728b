/*
 * When playback completes, this sets both the view's current and target state to 5. It then gives
 * the view's media player, not the callback's own argument, to the completion listener.
 */
package com.yunos.tv.media.view;

import android.util.Log;

import com.yunos.tv.media.IMediaPlayer;

class VideoViewCompletionListener implements IMediaPlayer.OnCompletionListener {
    final VideoView view;

    VideoViewCompletionListener(VideoView view) {
        this.view = view;
    }

    @Override
    public void onCompletion(Object mp) {
        Log.d("VideoView", "onCompletion");

        view.setCurrentState(5);
        view.mTargetState = 5;
        if (view.mOnCompletionListener != null) {
            view.mOnCompletionListener.onCompletion(view.mMediaPlayer);
        }
    }
}
