// Stand-in (outside code): the TV platform's player interface. Each listener gets the player
// itself as its Object argument; onSeekComplete() takes none.
package com.yunos.tv.media;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

public interface IMediaPlayer {

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnInfoExtendListener(OnInfoExtendListener listener);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setAudioStreamType(int streamType);

    void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException;

    void setDisplay(SurfaceHolder holder);

    void prepareAsync();

    void start();

    void pause();

    void stop();

    void reset();

    void release();

    boolean isPlaying();

    int getCurrentPosition();

    int getDuration();

    void seekTo(int msec);

    int getVideoWidth();

    int getVideoHeight();

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(Object mp, int percent);
    }

    interface OnCompletionListener {
        void onCompletion(Object mp);
    }

    interface OnErrorListener {
        boolean onError(Object mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(Object mp, int what, int extra);
    }

    interface OnInfoExtendListener {
        boolean onInfoExtend(Object mp, int what, int extra, Object extend);
    }

    interface OnPreparedListener {
        void onPrepared(Object mp);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(Object mp, int width, int height);
    }
}
