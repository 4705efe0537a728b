package com.yunos.tv.media.view;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.yunos.adoplayer.aidl.InfoExtend;
import com.yunos.tv.media.IMediaPlayer;
import com.yunos.tv.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one video through the platform player on its own surface and keeps the play state for
 * its MediaController and MediaCenterView: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing,
 * 4 paused, 5 completed, 6 buffering.
 */
public class VideoView extends SurfaceView implements IVideo, SurfaceHolder.Callback {
    private static final String TAG = "VideoView";

    // tryAgainWhenTimeOut reopens the video at most this many times in a row, each after a pause.
    static final int MAX_TRY_AGAIN_COUNT = 3;
    private static final int TRY_AGAIN_DELAY = 1000;

    /**
     * Paints the surface while no frame is shown. None is set by default.
     */
    public interface MediaPlayerRender {
        void stop();

        void setInitColor(float r, float g, float b, float a);
    }

    IMediaPlayer mMediaPlayer;
    MediaPlayerRender mMediaPlayerRender;
    Uri mUri;
    int mErrorCode = -1;
    private int mCurrentState = 0;
    int mTargetState = 0;
    int mTrayAgainCount = 0;
    int mVideoWidth;
    int mVideoHeight;
    int mSurfaceWidth;
    int mSurfaceHeight;
    int mSeekWhenPrepared;
    boolean mCanPause;
    boolean mCanSeekBack;
    boolean mCanSeekForward;
    MediaController mMediaController;
    int mAudioType = -1;
    // 1: network playback
    int mMediaPlayType = 1;
    boolean isStretch = false;
    private SurfaceHolder mSurfaceHolder;

    IMediaPlayer.OnCompletionListener mOnCompletionListener;
    IMediaPlayer.OnErrorListener mOnErrorListener;
    IMediaPlayer.OnInfoListener mOnInfoListener;
    IMediaPlayer.OnPreparedListener mOnPreparedListener;
    IMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    IMediaPlayer.OnInfoExtendListener mOnInfoExtendListener;
    IBaseVideo.OnAudioInfoListener mOnAudioInfoListener;
    IMediaPlayer.OnSeekCompleteListener mSeekCompleteListener;
    private VideoStateChangeListener mStateChangeListener;

    private final IMediaPlayer.OnPreparedListener mPreparedListener = new VideoViewPreparedListener(this);
    private final IMediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new VideoViewSizeListener(this);
    private final IMediaPlayer.OnCompletionListener mCompletionListener = new VideoViewCompletionListener(this);
    private final IMediaPlayer.OnErrorListener mErrorListener = new VideoViewErrorListener(this);
    private final IMediaPlayer.OnInfoListener mInfoListener = new VideoViewInfoListener(this);
    private final IMediaPlayer.OnSeekCompleteListener mSeekCompleteListenerInner = new VideoViewSeekCompleteListener(this);
    private final Runnable mRetryRunnable = new VideoViewRetryRunnable(this);
    private final Handler mHandler = new Handler();

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        mUri = uri;
        mSeekWhenPrepared = 0;
        mTrayAgainCount = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    public void setMediaController(MediaController controller) {
        if (mMediaController != null) {
            mMediaController.hide();
        }
        mMediaController = controller;
        if (mMediaController != null) {
            mMediaController.setMediaPlayer(this);
            mMediaController.setAnchorView(this);
            mMediaController.setEnabled(isInPlaybackState());
        }
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    /**
     * Opens the current URI in a new player once both the URI and the surface exist; the old
     * player is released first. A source that cannot be opened is reported as error 1.
     */
    void openVideo() {
        if (mUri == null || mSurfaceHolder == null) {
            return;
        }
        release(false);
        try {
            mMediaPlayer = MediaPlayer.create(getContext(), mMediaPlayType);
            mMediaPlayer.setOnPreparedListener(mPreparedListener);
            mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
            mMediaPlayer.setOnErrorListener(mErrorListener);
            mMediaPlayer.setOnInfoListener(mInfoListener);
            mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListenerInner);
            mMediaPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
            mMediaPlayer.setOnInfoExtendListener(mOnInfoExtendListener);
            mMediaPlayer.setDataSource(getContext(), mUri, null);
            mMediaPlayer.setDisplay(mSurfaceHolder);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.prepareAsync();
            setCurrentState(1);
        } catch (IOException | IllegalArgumentException | IllegalStateException ex) {
            Log.w(TAG, "Unable to open content: " + mUri, ex);
            mErrorListener.onError(mMediaPlayer, 1, 0);
        }
    }

    /**
     * Reopens the video after a short pause, for an error listener to call on a time-out. Gives
     * up (false) after MAX_TRY_AGAIN_COUNT tries in a row; a prepared video resets the count.
     */
    public boolean tryAgainWhenTimeOut() {
        if (mTrayAgainCount >= MAX_TRY_AGAIN_COUNT) {
            return false;
        }
        mTrayAgainCount++;
        mHandler.removeCallbacks(mRetryRunnable);
        mHandler.postDelayed(mRetryRunnable, TRY_AGAIN_DELAY);
        return true;
    }

    public void stopPlayback() {
        mHandler.removeCallbacks(mRetryRunnable);
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
        release(true);
    }

    private void release(boolean clearTargetState) {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            setCurrentState(0);
            if (clearTargetState) {
                mTargetState = 0;
            }
        }
    }

    void setCurrentState(int state) {
        mCurrentState = state;
        if (mStateChangeListener != null) {
            mStateChangeListener.onStateChange(state);
        }
    }

    /**
     * The system player reports square pixels, so the display aspect is the decoded size itself;
     * the layout is redone so onMeasure fits it.
     */
    void resizeByDAR(IMediaPlayer mp) {
        mVideoWidth = mp.getVideoWidth();
        mVideoHeight = mp.getVideoHeight();
        requestLayout();
    }

    /**
     * Surfaces take even sizes: the video size is rounded down to even numbers.
     */
    void reBuildRoundedSizeData() {
        mVideoWidth &= ~1;
        mVideoHeight &= ~1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        // Unless stretched, the longer side is cut so the picture keeps the video's aspect.
        if (!isStretch && mVideoWidth > 0 && mVideoHeight > 0) {
            if (mVideoWidth * height > width * mVideoHeight) {
                height = width * mVideoHeight / mVideoWidth;
            } else if (mVideoWidth * height < width * mVideoHeight) {
                width = height * mVideoWidth / mVideoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mMediaController != null && isInPlaybackState()
                && mMediaController.dispatchKeyEvent(MediaController.KEYEVNET_FROM_VIDEOVIEW, event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        openVideo();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        mSurfaceWidth = w;
        mSurfaceHeight = h;
        // A start that onPrepared held back for the surface size happens here.
        boolean hasValidSize = isStretch || (mVideoWidth == w && mVideoHeight == h);
        if (mMediaPlayer != null && mTargetState == 3 && hasValidSize) {
            if (mSeekWhenPrepared != 0) {
                seekTo(mSeekWhenPrepared);
            }
            start();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceHolder = null;
        if (mMediaController != null) {
            mMediaController.hide();
        }
        release(true);
    }

    @Override
    public void start() {
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            setCurrentState(3);
        }
        mTargetState = 3;
    }

    @Override
    public void pause() {
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            setCurrentState(4);
        }
        mTargetState = 4;
    }

    /**
     * Before the player is prepared the position is kept and sought once it is.
     */
    @Override
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    @Override
    public int getCurrentPosition() {
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return isInPlaybackState() ? mMediaPlayer.getDuration() : -1;
    }

    @Override
    public boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentState != -1 && mCurrentState != 0 && mCurrentState != 1;
    }

    @Override
    public int getCurrentState() {
        return mCurrentState;
    }

    @Override
    public boolean canPause() {
        return mCanPause;
    }

    @Override
    public boolean canSeekBackward() {
        return mCanSeekBack;
    }

    @Override
    public boolean canSeekForward() {
        return mCanSeekForward;
    }

    @Override
    public int getAudioType() {
        return mAudioType;
    }

    @Override
    public int getErrorcode() {
        return mErrorCode;
    }

    /**
     * The error listener only logs the player's extra code, so none is kept.
     */
    @Override
    public int getErrorExtend() {
        return 0;
    }

    /**
     * The system player sends no extended info.
     */
    @Override
    public InfoExtend getErrorInfoExtend() {
        return null;
    }

    /**
     * Every error here comes from the player.
     */
    @Override
    public boolean isCustomError() {
        return false;
    }

    /**
     * This view plays no ads.
     */
    @Override
    public boolean isAdPlaying() {
        return false;
    }

    @Override
    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
        if (mMediaPlayer != null) {
            mMediaPlayer.setOnBufferingUpdateListener(listener);
        }
    }

    @Override
    public void setOnInfoExtendListener(IMediaPlayer.OnInfoExtendListener listener) {
        mOnInfoExtendListener = listener;
        if (mMediaPlayer != null) {
            mMediaPlayer.setOnInfoExtendListener(listener);
        }
    }

    @Override
    public void setOnVideoStateChangeListenerForMediaCenterview(VideoStateChangeListener listener) {
        mStateChangeListener = listener;
    }

    /**
     * This view plays no ads, so there is no countdown to report.
     */
    @Override
    public void setOnAdRemainTimeListenerForMediaCenterView(IBaseVideo.OnAdRemainTimeListener listener) {
    }
}
