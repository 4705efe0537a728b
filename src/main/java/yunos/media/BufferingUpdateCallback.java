/*
 * Implements AdoPlayer.BindServiceCompletedCallback; callBack() just calls
 * handleOnBufferingUpdateListener on the owning player.
 */
package yunos.media;

/**
 * Internal used class
 */
class BufferingUpdateCallback implements AdoPlayer.BindServiceCompletedCallback {
    final AdoPlayer player;

    BufferingUpdateCallback(AdoPlayer aPlayer) {
        player = aPlayer;
    }

    public void callBack() {
        player.handleOnBufferingUpdateListener();
    }
}
