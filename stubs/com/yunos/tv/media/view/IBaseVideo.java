// Stand-in (outside code): the TV platform's base video-view interface with the members the
// project's video views implement, and its listener types.
package com.yunos.tv.media.view;

import android.view.View;

import com.yunos.tv.media.IMediaPlayer;

public interface IBaseVideo {

    void setMediaPlayerType(int type);

    int getMediaPlayerType();

    void setPauseADTopMarginPercent(int top);

    View getPlayerView();

    int getAdRemainTime();

    IMediaPlayer getIMediaPlayer();

    String getCodecInfo();

    long getSourceBitrate();

    String getNetSourceURL();

    String getHttpHeader();

    void setHttpDNS(String httpDNS);

    void setNetadaption(String netadaption);

    void setOnVideoRequestTsListener(VideoRequestTsListener listener);

    void setOnVideoHttpDnsListener(VideoHttpDnsListener listener);

    interface OnAdRemainTimeListener {
        void adRemainTime(int time);
    }

    interface OnThrowableCallback {
        void throwableCallBack(Throwable throwable);
    }

    interface OnAudioInfoListener {
        void onAudioInfo(int audioType);
    }

    interface OnFirstFrameListener {
    }

    interface VideoRequestTsListener {
    }

    interface VideoHttpDnsListener {
    }
}
