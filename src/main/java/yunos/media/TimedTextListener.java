/*
 * Binder stub for OnTimedTextListener that posts each TimedText through
 * AdoPlayer.postEventFromService as a MEDIA_TIMED_TEXT event.
 */
package yunos.media;

import com.yunos.adoplayer.aidl.OnTimedTextListener;
import com.yunos.adoplayer.aidl.RemoteAdoPlayer;
import com.yunos.adoplayer.aidl.TimedText;

/**
 * Internal used class
 */
class TimedTextListener extends OnTimedTextListener.Stub {
    final AdoPlayer player;

    TimedTextListener(AdoPlayer aPlayer) {
        player = aPlayer;
    }

    public void onTimedText(RemoteAdoPlayer adoplayer, TimedText text) {
        // The text is carried as the event object, with both int arguments set to 0.
        AdoPlayer.postEventFromService(player, AdoPlayer.MEDIA_TIMED_TEXT, 0, 0, text);
    }
}
