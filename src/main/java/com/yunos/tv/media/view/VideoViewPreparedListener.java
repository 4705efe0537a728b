/*
 * Finishes preparation for the video view. It resets the retry count, sets state 2, and reads
 * pause and seek abilities from the player's metadata by reflection. It then notifies listeners
 * and sizes the surface, and it starts playback and seeks when the target state is 3. The
 * controller's first-play display runs at most once, and it is skipped when playback is paused at
 * a saved or advanced position on a correctly sized surface.
 */
package com.yunos.tv.media.view;

import android.util.Log;

import com.yunos.tv.media.IMediaPlayer;

import java.lang.reflect.Method;

class VideoViewPreparedListener implements IMediaPlayer.OnPreparedListener {
    final VideoView view;

    VideoViewPreparedListener(VideoView view) {
        this.view = view;
    }

    @Override
    public void onPrepared(Object mp) {
        Log.d("VideoView", "onPrepared!");
        IMediaPlayer imp = (IMediaPlayer) mp;
        view.mTrayAgainCount = 0; //重新开始播放, 复位重新尝试次数
        view.setCurrentState(2);

        try {
            // Reflection lets any player class offering getMetadata(boolean, boolean), with
            // has(int) and getBoolean(int) on the result, supply these flags; any failure falls
            // back to allowing everything.
            Method m = imp.getClass().getMethod("getMetadata", boolean.class, boolean.class);
            Object objMeta = m.invoke(imp, false, false);
            if (objMeta != null) {
                Class clazz = objMeta.getClass();
                Method getMethod = clazz.getMethod("has", int.class);
                Method read = clazz.getMethod("getBoolean", int.class);
                // A capability is allowed unless the metadata has its key and that value is false.
                // Keys 1, 2 and 3 map to pause, seek back and seek forward; for example, key 2
                // present and false makes mCanSeekBack false.
                view.mCanPause = !((Boolean) getMethod.invoke(objMeta, 1)) || ((Boolean) read.invoke(objMeta, 1));
                view.mCanSeekBack = !((Boolean) getMethod.invoke(objMeta, 2)) || ((Boolean) read.invoke(objMeta, 2));
                view.mCanSeekForward = !((Boolean) getMethod.invoke(objMeta, 3)) || ((Boolean) read.invoke(objMeta, 3));
                Log.i("VideoView", "objMeta:" + (objMeta == null) + ",mCanPause:" + view.mCanPause + ",mCanSeekBack:" + view.mCanSeekBack + ",mCanSeekForward:" + view.mCanSeekForward);
            } else {
                view.mCanPause = view.mCanSeekBack = view.mCanSeekForward = true;
            }
        } catch (Exception ee) {
            view.mCanPause = view.mCanSeekBack = view.mCanSeekForward = true;
        }

        if (view.mOnPreparedListener != null) {
            view.mOnPreparedListener.onPrepared(view.mMediaPlayer);
        }
        if (view.mMediaController != null) {
            view.mMediaController.setEnabled(true);
        }
        // The size is read from the prepared player after the listeners have run, then adjusted by
        // resizeByDAR.
        view.mVideoWidth = imp.getVideoWidth();
        view.mVideoHeight = imp.getVideoHeight();

        view.resizeByDAR(imp);

        Log.d("VideoView", "onPrepared videoSize:(" + view.mVideoWidth + "," + view.mVideoHeight + ")");

        int seekToPosition = view.mSeekWhenPrepared;

        boolean showControllerOnPrepared = true;
        if (view.mVideoWidth != 0 && view.mVideoHeight != 0) {
            // A fixed size uses the video's pixel size, while stretch mode lets the layout size
            // the surface.
            if (!view.isStretch) {
                view.getHolder().setFixedSize(view.mVideoWidth, view.mVideoHeight);
            } else {
                view.getHolder().setSizeFromLayout();
            }

            boolean haveSetSize;
            if (view.isStretch) {
                // Playback starts here only if the surface already matches the size just
                // requested; otherwise nothing is started in this path.
                haveSetSize = (view.mSurfaceWidth == view.getWidth() && view.mSurfaceHeight == view.getHeight());
            } else {
                haveSetSize = (view.mSurfaceWidth == view.mVideoWidth && view.mSurfaceHeight == view.mVideoHeight);
            }

            if (haveSetSize) {
                if (view.mTargetState == 3) {
                    Log.d("VideoView", "start onprepared! mSeekWhenPrepared:" + view.mSeekWhenPrepared + ",seekToPosition:" + seekToPosition);
                    view.start();
                    if (seekToPosition != 0) {
                        view.seekTo(seekToPosition);
                    }
                    if (view.mMediaController != null) {
                        view.mMediaController.showOnFirstPlay();
                        showControllerOnPrepared = false;
                    }
                } else if (!view.isPlaying() && (seekToPosition != 0 || view.getCurrentPosition() > 0)) {
                    if (view.mMediaController != null) {
                        showControllerOnPrepared = false;
                    }
                }
            }
        } else {
            Log.w("VideoView", "can't get video size!");
            // Without a video size, the surface follows the layout, and playback starts without
            // waiting for a surface size match.
            view.getHolder().setSizeFromLayout();
            if (view.mTargetState == 3) {
                view.start();
                if (seekToPosition != 0) {
                    Log.d("VideoView", "seekto on prepared2!");
                    view.seekTo(seekToPosition);
                }
            }
        }

        if (showControllerOnPrepared && view.mMediaController != null) {
            view.mMediaController.showOnFirstPlay();
        }
    }
}
