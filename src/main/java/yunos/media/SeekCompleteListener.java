/*
 * Binder stub for OnSeekCompleteListener that turns each seek-complete call into a
 * MEDIA_SEEK_COMPLETE event via AdoPlayer.postEventFromService, with zero ints and no object.
 */
package yunos.media;

import com.yunos.adoplayer.aidl.OnSeekCompleteListener;
import com.yunos.adoplayer.aidl.RemoteAdoPlayer;

/**
 * Internal used class
 */
class SeekCompleteListener extends OnSeekCompleteListener.Stub {
    final AdoPlayer player;

    SeekCompleteListener(AdoPlayer aPlayer) {
        player = aPlayer;
    }

    public void onSeekComplete(RemoteAdoPlayer adoplayer) {
        AdoPlayer.postEventFromService(player,
                AdoPlayer.MEDIA_SEEK_COMPLETE, 0, 0, null);
    }

}
