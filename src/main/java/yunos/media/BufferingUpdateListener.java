/*
 * Binder stub for OnBufferingUpdateListener: each update is posted through
 * AdoPlayer.postEventFromService as MEDIA_BUFFERING_UPDATE.
 */
package yunos.media;

import com.yunos.adoplayer.aidl.OnBufferingUpdateListener;
import com.yunos.adoplayer.aidl.RemoteAdoPlayer;

/**
 * Internal used class
 */
class BufferingUpdateListener extends OnBufferingUpdateListener.Stub {
    final AdoPlayer player;

    BufferingUpdateListener(AdoPlayer aPlayer) {
        player = aPlayer;
    }

    public void onBufferingUpdate(RemoteAdoPlayer adoplayer, int percent) {
        // percent travels as the first int argument; the second is 0 and the object is null.
        AdoPlayer.postEventFromService(player,
                AdoPlayer.MEDIA_BUFFERING_UPDATE, percent, 0, null);
    }
}
