/*
 * Adapts a SohuTvPlayer to the IBaseVideo interface. Playback, sizing and lifecycle calls go
 * straight to the wrapped player. The player's callbacks reach this object because the constructor
 * registers it, and each one is forwarded to whatever listener the caller has set. Features the
 * player lacks get fixed answers: pause and seeking are always allowed, metrics are zero, null or
 * -1, and some setters do nothing. Surface events are relayed to an optional
 * SurfaceHolder.Callback, and ad remaining-time updates are cached and then forwarded.
 */
package com.yunos.tv.media.view;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.sohutv.tv.player.interfaces.ISohuTVPlayerCallback;
import com.sohutv.tv.player.partner.SohuTvPlayer;
import com.yunos.adoplayer.aidl.InfoExtend;
import com.yunos.tv.media.IMediaPlayer;

public class SohuVideoView implements ISohuTVPlayerCallback,IBaseVideo {
    private static final String TAG = "SohuVideoView";
    private Context mContext;
    /**
     * Created in the constructor and never reassigned; nearly every method delegates to it, and
     * getPlayerView returns it as the view.
     */
    private SohuTvPlayer mPlayer;

    private SurfaceHolder.Callback mSurfaceCallback;
    private OnThrowableCallback mOnThrowableCallback;
    private IMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    private OnAdRemainTimeListener mOnAdRemainTimeListener;

    /**
     * Holds the last remaining ad time the player pushed; it stays 0 until the first update.
     */
    private int mAdRemainTime = 0;

    /**
     * Kept here because the player is only told the value; getIgnoreDestroy reads this copy.
     */
    private boolean mIgnoreDestroy;

    public SohuVideoView(Context ctx) {
        mContext = ctx;
        mPlayer = new SohuTvPlayer(mContext);
        init();
    }

    private void init() {
        // This registration routes the player's events into the forwarding methods below; without
        // it, no listener set on this object would ever fire.
        mPlayer.setPlayerCallback(this);
    }

    public void setVideoInfo(Object... params) {
        // An empty call only logs a warning. Otherwise only a String first argument reaches the
        // player, and any other type is ignored without notice.
        if (params.length == 0) {
            Log.w(TAG, "params is empty!");
            return;
        }

        Object param = params[0];
        if (param instanceof String) {
            mPlayer.setVideoParam((String) param);
        }
    }

    @Override
    public void setMediaPlayerType(int type) {
    }

    @Override
    public int getMediaPlayerType() {
        return 1;
    }

    public void setIgnoreDestroy(boolean ignoreDestroy) {
        mIgnoreDestroy = ignoreDestroy;
        mPlayer.setIgnoreSurfaceDestory(ignoreDestroy);
    }

    public boolean getIgnoreDestroy() {
        return mIgnoreDestroy;
    }

    public void pause() {
        mPlayer.pause();
    }

    public void resume() {
        mPlayer.resume();
    }

    public void start() {
        mPlayer.start();
    }

    public void stopPlayback() {
        mPlayer.stop();
    }

    public void release() {
        mPlayer.release();
    }

    /**
     * Stretching is not supported here, so the flag has no effect.
     */
    public void setStretch(boolean isStretch) {

    }

    ;

    public void setDimension(int width, int height) {
        mPlayer.setDimension(width, height);
    }

    ;

    public int getDuration() {
        return mPlayer.getDuration();
    }

    ;

    public int getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    ;

    public void seekTo(int msec) {
        mPlayer.seekTo(msec);
    }

    ;

    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    ;

    public boolean isAdPlaying() {
        // This counts as ad playback only while the player's video state equals 1.
        return mPlayer != null && mPlayer.getVideoState() == 1;
    }

    ;

    public SurfaceView getSurfaceView() {
        return mPlayer.getSurfaceView();
    }

    ;

    public int getVideoWidth() {
        return mPlayer.getVideoWidth();
    }

    ;

    public int getVideoHeight() {
        return mPlayer.getVideoHeight();
    }

    ;

    public void hidePauseAd() {
    }

    ;

    public void onActivityResume(Activity activity) {
        mPlayer.onActivityResume(activity);
    }

    ;

    public void onActivityStop(Activity activity) {
        mPlayer.onActivityStop(activity);
    }

    ;

    @Override
    public void setPauseADTopMarginPercent(int top) {
        mPlayer.setPauseADTopMarginPercent(top);
    }

    ;

    public void setDefinition(int definitionType, int definition) {
        mPlayer.setDefinition(definitionType, definition);
    }

    ;

    /**
     * Pausing and seeking in both directions are always reported as possible, with no check of the
     * stream.
     */
    public boolean canPause() {
        return true;
    }

    public boolean canSeekBackward() {
        return true;
    }

    public boolean canSeekForward() {
        return true;
    }

    /**
     * An audio type of -1 and zero for radio, bit rate, error extend and session id are fixed
     * answers, because this wrapper reports no such data.
     */
    public int getAudioType() {
        return -1;
    }

    ;

    public long getRadio() {
        return 0;
    }

    ;

    public long getBitRate() {
        return 0;
    }

    ;

    // ===========get error message===== begin
    public int getErrorExtend() {
        return 0;
    }

    public InfoExtend getErrorInfoExtend() {
        return null;
    }

    public int getAudioSessionId() {
        return 0;
    }

    ;

    // 调整广告剩余时间
    public void adRemainTime(int remainTime) {
        // The value is cached before notifying, so getAdRemainTime returns what the listener was
        // just given, even when no listener is set.
        mAdRemainTime = remainTime;
        if (mOnAdRemainTimeListener != null) {
            mOnAdRemainTimeListener.adRemainTime(mAdRemainTime);
        }
    }

    @Override
    public View getPlayerView() {
        // The player object itself is the View that gets placed in the layout.
        return mPlayer;
    }

    @Override
    public int getAdRemainTime() {
        return mAdRemainTime;
    }

    public void setOnVideoSizeChangeListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    ;

    /**
     * 设置错误抛出回调
     *
     * @param callback
     */
    public void setOnThrowableCallback(OnThrowableCallback callback) {
        mOnThrowableCallback = callback;
    }

    /**
     * 设置首帧监听器
     */
    public void setOnFirstFrameListener(OnFirstFrameListener listener) {

    }

    /**
     * 设置播放缓冲回调
     *
     * @param listener
     */
    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    /**
     * 设置信息获取监听器
     *
     * @param listener
     */
    public void setOnInfoExtendListener(IMediaPlayer.OnInfoExtendListener listener) {

    }

    public void setOnAudioInfoListener(OnAudioInfoListener listener) {

    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        mOnInfoListener = l;
    }


    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener l) {
        mOnSeekCompleteListener = l;
    }

    public void setOnAdRemainTimeListener(OnAdRemainTimeListener listener) {
        mOnAdRemainTimeListener = listener;
    }

    public void setSurfaceCallback(SurfaceHolder.Callback callback) {
        mSurfaceCallback = callback;
    }

    /**
     * Surface events are relayed only when a callback has been set; otherwise they are dropped.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mSurfaceCallback != null) {
            mSurfaceCallback.surfaceChanged(holder, format, width, height);
        }
    }

    public void surfaceCreated(SurfaceHolder holder) {
        if (mSurfaceCallback != null) {
            mSurfaceCallback.surfaceCreated(holder);
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // The surface is released before the optional callback runs, so that callback gets a
        // holder whose surface is already released.
        if (holder != null) {
            holder.removeCallback(null);
            Surface s = holder.getSurface();
            if (s != null) {
                s.release();
            }
        }
        if (mSurfaceCallback != null) {
            mSurfaceCallback.surfaceDestroyed(holder);
        }
    }

    public void throwableCallBack(Throwable throwable) {
        if (mOnThrowableCallback != null) {
            mOnThrowableCallback.throwableCallBack(throwable);
        }
    }

    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Each player event goes to its listener only if one is set; events with no listener are
        // dropped.
        if (mOnBufferingUpdateListener != null) {
            mOnBufferingUpdateListener.onBufferingUpdate(mp, percent);
        }
    }

    public void onCompletion(MediaPlayer mp) {
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion(mp);
        }
    }

    public boolean onError(MediaPlayer mp, int what, int extra) {
        // With no listener set, error and info events return false, which reports them as
        // unhandled.
        if (mOnErrorListener != null) {
            return mOnErrorListener.onError(mp, what, extra);
        }
        return false;
    }

    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (mOnInfoListener != null) {
            return mOnInfoListener.onInfo(mp, what, extra);
        }
        return false;
    }

    public void onPrepared(MediaPlayer mp) {
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(mp);
        }
    }

    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (mOnVideoSizeChangedListener != null) {
            mOnVideoSizeChangedListener.onVideoSizeChanged(mp, width, height);
        }
    }

    /**
     * Relays seek completion to the listener, which receives no arguments from this path.
     */
    public void OnSeekCompleteListener() {
        if (mOnSeekCompleteListener != null) {
            mOnSeekCompleteListener.onSeekComplete();
        }
    }

    @Override
    public IMediaPlayer getIMediaPlayer() {
        // No IMediaPlayer is exposed, and codec info, URL and header are null while the source bit
        // rate is 0, so callers must allow for these values.
        return null;
    }

    @Override
    public String getCodecInfo() {
        return null;
    }

    @Override
    public long getSourceBitrate() {
        return 0;
    }

    @Override
    public String getNetSourceURL() {
        return null;
    }

    @Override
    public String getHttpHeader() {
        return null;
    }

    /**
     * The DNS, net adaption and TS-request settings are accepted and then ignored.
     */
    @Override
    public void setHttpDNS(String httpDNS) {

    }

    @Override
    public void setNetadaption(String netadaption) {

    }

    @Override
    public void setOnVideoRequestTsListener(VideoRequestTsListener listener) {

    }

    @Override
    public void setOnVideoHttpDnsListener(VideoHttpDnsListener listener) {

    }

}
