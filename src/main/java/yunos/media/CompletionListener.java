/*
 * Binder stub for OnCompletionListener that turns each completion call into a
 * MEDIA_PLAYBACK_COMPLETE event through AdoPlayer.postEventFromService, with zero ints and no
 * object.
 */
package yunos.media;

import com.yunos.adoplayer.aidl.OnCompletionListener;
import com.yunos.adoplayer.aidl.RemoteAdoPlayer;

/**
 * Internal used class
 */
class CompletionListener extends OnCompletionListener.Stub {
    final AdoPlayer player;

    CompletionListener(AdoPlayer aPlayer) {
        player = aPlayer;
    }

    public void onCompletion(RemoteAdoPlayer adoplayer) {
        AdoPlayer.postEventFromService(player,
                AdoPlayer.MEDIA_PLAYBACK_COMPLETE, 0, 0, null);
    }
}
