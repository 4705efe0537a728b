// Stand-in (outside code): the TV platform's interface between a video view and its media
// controller / center view, with the members they call.
package com.yunos.tv.media.view;

import com.yunos.adoplayer.aidl.InfoExtend;
import com.yunos.tv.media.IMediaPlayer;

public interface IVideo {

    boolean canPause();

    boolean canSeekBackward();

    boolean canSeekForward();

    int getAudioType();

    int getCurrentPosition();

    int getDuration();

    int getCurrentState();

    int getErrorcode();

    int getErrorExtend();

    InfoExtend getErrorInfoExtend();

    boolean isCustomError();

    boolean isAdPlaying();

    boolean isInPlaybackState();

    boolean isPlaying();

    void pause();

    void start();

    void seekTo(int msec);

    void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener);

    void setOnInfoExtendListener(IMediaPlayer.OnInfoExtendListener listener);

    void setOnVideoStateChangeListenerForMediaCenterview(VideoStateChangeListener listener);

    void setOnAdRemainTimeListenerForMediaCenterView(IBaseVideo.OnAdRemainTimeListener listener);

    interface VideoStateChangeListener {
        void onStateChange(int state);
    }
}
