// Stand-in (outside code): a partner video SDK's player view. This stand-in plays the video
// parameter as a media URL with the platform MediaPlayer on its own surface, plays no ads (video
// state 0 idle, 2 video) and hands every event to the callback. It has one stream, so the
// definition choice changes nothing.
package com.sohutv.tv.player.partner;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sohutv.tv.player.interfaces.ISohuTVPlayerCallback;

public class SohuTvPlayer extends FrameLayout implements SurfaceHolder.Callback {
    private final SurfaceView mSurfaceView;
    private SurfaceHolder mHolder;
    private MediaPlayer mPlayer;
    private ISohuTVPlayerCallback mCallback;
    private boolean mPrepared;
    private boolean mStartWhenPrepared;
    private boolean mPlayingBeforeStop;
    private boolean mIgnoreSurfaceDestroy;

    public SohuTvPlayer(Context context) {
        super(context);
        mSurfaceView = new SurfaceView(context);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mSurfaceView.getHolder().addCallback(this);
    }

    public void setPlayerCallback(ISohuTVPlayerCallback callback) {
        mCallback = callback;
    }

    public void setVideoParam(String param) {
        release();
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(mp -> {
            mPrepared = true;
            if (mCallback != null) {
                mCallback.onPrepared(mp);
            }
            if (mStartWhenPrepared) {
                start();
            }
        });
        mPlayer.setOnCompletionListener(mp -> {
            if (mCallback != null) {
                mCallback.onCompletion(mp);
            }
        });
        mPlayer.setOnErrorListener((mp, what, extra) -> mCallback != null && mCallback.onError(mp, what, extra));
        mPlayer.setOnInfoListener((mp, what, extra) -> mCallback != null && mCallback.onInfo(mp, what, extra));
        mPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            if (mCallback != null) {
                mCallback.onBufferingUpdate(mp, percent);
            }
        });
        mPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (mCallback != null) {
                mCallback.onVideoSizeChanged(mp, width, height);
            }
        });
        mPlayer.setOnSeekCompleteListener(mp -> {
            if (mCallback != null) {
                mCallback.OnSeekCompleteListener();
            }
        });
        try {
            mPlayer.setDataSource(getContext(), Uri.parse(param));
            if (mHolder != null) {
                mPlayer.setDisplay(mHolder);
            }
            mPlayer.prepareAsync();
        } catch (Exception e) {
            if (mCallback != null) {
                mCallback.throwableCallBack(e);
            }
        }
    }

    public void start() {
        if (mPrepared) {
            mPlayer.start();
        } else {
            mStartWhenPrepared = true;
        }
    }

    public void pause() {
        mStartWhenPrepared = false;
        if (isPlaying()) {
            mPlayer.pause();
        }
    }

    public void resume() {
        start();
    }

    public void stop() {
        mStartWhenPrepared = false;
        if (mPrepared) {
            mPlayer.stop();
            mPrepared = false;
        }
    }

    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
        mStartWhenPrepared = false;
    }

    public void seekTo(int msec) {
        if (mPrepared) {
            mPlayer.seekTo(msec);
        }
    }

    public int getDuration() {
        return mPrepared ? mPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    public boolean isPlaying() {
        return mPrepared && mPlayer.isPlaying();
    }

    public int getVideoState() {
        return mPlayer == null ? 0 : 2;
    }

    public SurfaceView getSurfaceView() {
        return mSurfaceView;
    }

    public int getVideoWidth() {
        return mPrepared ? mPlayer.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return mPrepared ? mPlayer.getVideoHeight() : 0;
    }

    public void setDimension(int width, int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, height);
        }
        lp.width = width;
        lp.height = height;
        setLayoutParams(lp);
    }

    public void setDefinition(int definitionType, int definition) {
    }

    public void setIgnoreSurfaceDestory(boolean ignore) {
        mIgnoreSurfaceDestroy = ignore;
    }

    public void setPauseADTopMarginPercent(int top) {
    }

    public void onActivityResume(Activity activity) {
        if (mPlayingBeforeStop) {
            start();
        }
    }

    public void onActivityStop(Activity activity) {
        mPlayingBeforeStop = isPlaying();
        pause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        if (mPlayer != null) {
            mPlayer.setDisplay(holder);
        }
        if (mCallback != null) {
            mCallback.surfaceCreated(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mCallback != null) {
            mCallback.surfaceChanged(holder, format, width, height);
        }
    }

    /**
     * Playback stops with the surface unless told to ignore its loss.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHolder = null;
        if (!mIgnoreSurfaceDestroy) {
            stop();
        }
        if (mCallback != null) {
            mCallback.surfaceDestroyed(holder);
        }
    }
}
