/*
 * Handles player errors for the video view. It stops the renderer and resets its color to opaque
 * black, records the error code, and lets the view's listener act first.
 */
package com.yunos.tv.media.view;

import android.util.Log;

import com.yunos.tv.media.IMediaPlayer;

class VideoViewErrorListener implements IMediaPlayer.OnErrorListener {
    final VideoView view;

    VideoViewErrorListener(VideoView view) {
        this.view = view;
    }

    public boolean onError(Object mp, int framework_err, int impl_err) {
        // The log splits impl_err into the bits above the low byte (subError) and the low byte
        // (errorType); for example, 0x0305 logs 3 and 5.
        Log.w("VideoView", "Error: " + framework_err + "," + impl_err
                + " mTrayAgainCount=" + view.mTrayAgainCount + ",url:" + view.mUri
                + ",subError:" + (impl_err >> 8) + ",errorType:" + (impl_err & 0xFF));

        if (view.mMediaPlayerRender != null) {
            view.mMediaPlayerRender.stop();
            view.mMediaPlayerRender.setInitColor(0f, 0f, 0f, 1f);
        }
        view.mErrorCode = framework_err;
        // Only when no listener is set, or the listener returns false, does the view enter state
        // -1; for code -1004 it also stops playback.
        if (view.mOnErrorListener == null || !view.mOnErrorListener.onError(view.mMediaPlayer, framework_err, impl_err)) {
            view.setCurrentState(-1);
            view.mTargetState = -1;

            if (-1004 == framework_err) {
                view.stopPlayback();
            }
        }
        // This always returns true, so every error is reported as handled.
        return true;
    }
}
