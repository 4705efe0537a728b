/*
 * Binder stub for OnErrorListener that forwards what and extra to AdoPlayer.postEventFromService
 * as a MEDIA_ERROR event with no object.
 */
package yunos.media;

import com.yunos.adoplayer.aidl.OnErrorListener;
import com.yunos.adoplayer.aidl.RemoteAdoPlayer;

/**
 * Internal used class
 */
class ErrorListener extends OnErrorListener.Stub {
    final AdoPlayer player;

    ErrorListener(AdoPlayer aPlayer) {
        player = aPlayer;
    }

    public boolean onError(RemoteAdoPlayer adoplayer, int what, int extra) {
        AdoPlayer.postEventFromService(player, AdoPlayer.MEDIA_ERROR, what, extra, null);
        // Returns true every time, whatever the error codes are.
        return true;
    }
}
