/*
 * Binder stub for OnInfoExtendListener that posts what, extra and the InfoExtend object as a
 * MEDIA_INFO_EXTEND event through AdoPlayer.postEventFromService.
 */
package yunos.media;

import com.yunos.adoplayer.aidl.InfoExtend;
import com.yunos.adoplayer.aidl.OnInfoExtendListener;
import com.yunos.adoplayer.aidl.RemoteAdoPlayer;

/**
 * Internal used class
 */
class InfoExtendListener extends OnInfoExtendListener.Stub {

    final AdoPlayer player;

    InfoExtendListener(AdoPlayer aPlayer) {
        player = aPlayer;
    }

    public boolean onInfoExtend(RemoteAdoPlayer adoplayer, int what, int extra, InfoExtend object) {
        AdoPlayer.postEventFromService(player,
                AdoPlayer.MEDIA_INFO_EXTEND, what, extra, object);
        // Reports the call as handled every time, regardless of the values received.
        return true;
    }
}
