// Stand-in (outside code): a partner video SDK's player callback: player events with the
// platform MediaPlayer, errors thrown inside the player, the ad countdown and the surface events.
package com.sohutv.tv.player.interfaces;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

public interface ISohuTVPlayerCallback extends SurfaceHolder.Callback {

    void throwableCallBack(Throwable throwable);

    void onBufferingUpdate(MediaPlayer mp, int percent);

    void onCompletion(MediaPlayer mp);

    boolean onError(MediaPlayer mp, int what, int extra);

    boolean onInfo(MediaPlayer mp, int what, int extra);

    void onPrepared(MediaPlayer mp);

    void onVideoSizeChanged(MediaPlayer mp, int width, int height);

    void OnSeekCompleteListener();

    void adRemainTime(int remainTime);
}
