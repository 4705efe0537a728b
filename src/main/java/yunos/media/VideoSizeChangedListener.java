/*
 * Binder stub for OnVideoSizeChangedListener that posts each size change through
 * AdoPlayer.postEventFromService as MEDIA_SET_VIDEO_SIZE.
 */
package yunos.media;

import com.yunos.adoplayer.aidl.OnVideoSizeChangedListener;
import com.yunos.adoplayer.aidl.RemoteAdoPlayer;

/**
 * Internal used class
 */
class VideoSizeChangedListener extends OnVideoSizeChangedListener.Stub {
    final AdoPlayer player;

    VideoSizeChangedListener(AdoPlayer aPlayer) {
        player = aPlayer;
    }

    public void onVideoSizeChanged(RemoteAdoPlayer adoplayer, int width, int height) {
        // Width goes in the first int argument and height in the second, with no object.
        AdoPlayer.postEventFromService(player,
                AdoPlayer.MEDIA_SET_VIDEO_SIZE, width, height, null);
    }
}
