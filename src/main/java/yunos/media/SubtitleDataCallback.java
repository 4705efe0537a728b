/*
 * Implements AdoPlayer.BindServiceCompletedCallback; callBack() just calls
 * handleOnSubtitleDataListener on the owning player.
 */
package yunos.media;

/**
 * Internal used class
 */
class SubtitleDataCallback implements AdoPlayer.BindServiceCompletedCallback {
    final AdoPlayer player;
    SubtitleDataCallback(AdoPlayer aPlayer) {
        player = aPlayer;
    }

    public void callBack() {
        player.handleOnSubtitleDataListener();
    }
}
