/*
 * Implements AdoPlayer.BindServiceCompletedCallback; callBack() just calls
 * handleOnVideoSizeChangedListener on the owning player.
 */
package yunos.media;

/**
 * Internal used class
 */
class VideoSizeChangedCallback implements AdoPlayer.BindServiceCompletedCallback {
    final AdoPlayer player;

    VideoSizeChangedCallback(AdoPlayer aPlayer) {
        player = aPlayer;
    }

    public void callBack() {
        player.handleOnVideoSizeChangedListener();
    }
}
