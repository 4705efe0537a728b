/*
 * Binder stub for OnPreparedListener; each prepared call becomes a MEDIA_PREPARED event posted
 * through AdoPlayer.postEventFromService with zero ints and no object.
 */
package yunos.media;

import com.yunos.adoplayer.aidl.OnPreparedListener;
import com.yunos.adoplayer.aidl.RemoteAdoPlayer;

/**
 * Internal used class
 */
class PreparedListener extends OnPreparedListener.Stub {
    final AdoPlayer player;

    PreparedListener(AdoPlayer aPlayer) {
        player = aPlayer;
    }

    public void onPrepared(RemoteAdoPlayer adoplayer) {
        AdoPlayer.postEventFromService(player, AdoPlayer.MEDIA_PREPARED, 0, 0, null);
    }

}
