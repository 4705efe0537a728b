/*
 * Reacts to player info events for the video view. The view's own info listener gets the first
 * chance, and a true from it ends handling. Code 2000 stores the audio type, buffering start
 * becomes either an error or state 6, and buffering end clears the error and restores the target
 * state.
 */
package com.yunos.tv.media.view;

import android.media.MediaPlayer;

import com.aliyun.base.net.NetworkManager;
import com.yunos.tv.media.IMediaPlayer;

class VideoViewInfoListener implements IMediaPlayer.OnInfoListener {
    final VideoView view;

    VideoViewInfoListener(VideoView view) {
        this.view = view;
    }

    public boolean onInfo(Object mp, int what, int extra) {
        if (view.mOnInfoListener != null && view.mOnInfoListener.onInfo(mp, what, extra)) {
            return true;
        }
        // The result is true for the three codes handled below and false for all others.
        boolean ret = true;
        switch (what) {
            case 2000: {
                view.mAudioType = extra;
                if (view.mOnAudioInfoListener != null) {
                    view.mOnAudioInfoListener.onAudioInfo(view.mAudioType);
                }
                break;
            }

            case MediaPlayer.MEDIA_INFO_BUFFERING_START: {
                // network playback without a connection is reported as an error
                if (view.mMediaPlayType == 1 && !NetworkManager.isNetworkAvailable(view.getContext())) {
                    if (view.mOnErrorListener != null) {
                        // The error listener receives the info codes what and extra as if they
                        // were error codes.
                        view.mOnErrorListener.onError(mp, what, extra);
                    }
                    // Records -1004 and leaves the current state unchanged, so the view does not
                    // enter buffering state 6.
                    view.mErrorCode = -1004;
                } else {
                    view.setCurrentState(6);
                }
                break;
            }

            case MediaPlayer.MEDIA_INFO_BUFFERING_END: {
                // The end of buffering resets the error code to -1 and restores the current state to
                // the target state.
                view.mErrorCode = -1;
                view.setCurrentState(view.mTargetState);
                break;
            }

            default:
                ret = false;
                break;
        }
        return ret;
    }
}
