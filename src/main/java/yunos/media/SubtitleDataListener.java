/*
 * Binder stub for OnSubtitleDataListener that posts each SubtitleData through
 * AdoPlayer.postEventFromService as a MEDIA_SUBTITLE_DATA event.
 */
package yunos.media;

import com.yunos.adoplayer.aidl.OnSubtitleDataListener;
import com.yunos.adoplayer.aidl.RemoteAdoPlayer;
import com.yunos.adoplayer.aidl.SubtitleData;

/**
 * Internal used class
 */
class SubtitleDataListener extends OnSubtitleDataListener.Stub {
    final AdoPlayer player ;
    
    SubtitleDataListener(AdoPlayer aPlayer) {
        player = aPlayer;
    }
    
    public void onSubtitleData(RemoteAdoPlayer adoplayer, SubtitleData text) {
        // The subtitle travels as the event object; both int arguments are 0.
        AdoPlayer.postEventFromService(player, 
            AdoPlayer.MEDIA_SUBTITLE_DATA, 0, 0, text);
    }
}
