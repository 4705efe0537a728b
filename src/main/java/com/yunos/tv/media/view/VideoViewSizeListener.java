/*
 * When the video size changes, this rereads the size from the player instead of using the callback
 * arguments. It then applies resizeByDAR and rebuilds the rounded-size data, resizes the surface,
 * and forwards the original width and height to the view's listener.
 */
package com.yunos.tv.media.view;

import android.util.Log;

import com.yunos.tv.media.IMediaPlayer;

class VideoViewSizeListener implements IMediaPlayer.OnVideoSizeChangedListener {
    final VideoView view;

    VideoViewSizeListener(VideoView view) {
        this.view = view;
    }

    public void onVideoSizeChanged(Object mp, int width, int height) {
        Log.d("VideoView", "onVideoSizeChanged");
        IMediaPlayer imp = (IMediaPlayer) mp;
        view.mVideoWidth = imp.getVideoWidth();
        view.mVideoHeight = imp.getVideoHeight();

        view.resizeByDAR(imp);

        view.reBuildRoundedSizeData();

        if (view.isStretch) {
            view.getHolder().setSizeFromLayout();
        } else if (view.mVideoWidth != 0 && view.mVideoHeight != 0) {
            view.getHolder().setFixedSize(view.mVideoWidth, view.mVideoHeight);
        }
        if (view.mOnVideoSizeChangedListener != null) {
            view.mOnVideoSizeChangedListener.onVideoSizeChanged(imp, width, height);
        }
    }
}
