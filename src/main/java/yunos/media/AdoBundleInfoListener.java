/*
 * Binder stub for OnAdoBundleInfoListener that forwards each event to
 * AdoPlayer.postEventFromService as MEDIA_ADO_BUNDLE_INFO, with what, extra and the Bundle as
 * received.
 */
package yunos.media;

import android.os.Bundle;

import com.yunos.adoplayer.aidl.OnAdoBundleInfoListener;
import com.yunos.adoplayer.aidl.RemoteAdoPlayer;

/**
 * Internal used class
 */
class AdoBundleInfoListener extends OnAdoBundleInfoListener.Stub {
    final AdoPlayer player;

    AdoBundleInfoListener(AdoPlayer aPlayer) {
        player = aPlayer;
    }

    public boolean onAdoBundleInfo(RemoteAdoPlayer player, int what, int extra, Bundle bundle) {
        // this.player is needed because the RemoteAdoPlayer parameter shadows the field.
        AdoPlayer.postEventFromService(this.player, AdoPlayer.MEDIA_ADO_BUNDLE_INFO, what,
                extra, bundle);
        return true;
    }
}
