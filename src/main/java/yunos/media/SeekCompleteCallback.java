/*
 * Implements AdoPlayer.BindServiceCompletedCallback; callBack() just calls
 * handleOnSeekCompleteListener on the owning player.
 */
package yunos.media;

/**
 * Internal used class
 */
class SeekCompleteCallback implements AdoPlayer.BindServiceCompletedCallback {
    final AdoPlayer player;

    SeekCompleteCallback(AdoPlayer aPlayer) {
        player = aPlayer;
    }

    public void callBack() {
        player.handleOnSeekCompleteListener();
    }
}
