/*
 * Binder stub for OnInfoListener that forwards what and extra to AdoPlayer.postEventFromService as
 * MEDIA_INFO with no object.
 */
package yunos.media;

import com.yunos.adoplayer.aidl.OnInfoListener;
import com.yunos.adoplayer.aidl.RemoteAdoPlayer;

/**
 * Internal used class
 */
class InfoListener extends OnInfoListener.Stub {
    final AdoPlayer player;

    InfoListener(AdoPlayer aPlayer) {
        player = aPlayer;
    }

    public boolean onInfo(RemoteAdoPlayer adoplayer, int what, int extra) {
        AdoPlayer.postEventFromService(player, AdoPlayer.MEDIA_INFO, what, extra, null);
        // Always reports the info call as handled.
        return true;
    }

}
