/*
 * Adapter for AdoPlayer.BindServiceCompletedCallback whose callBack() only forwards to
 * handleOnAdoBundleInfoListener on the player given at construction.
 */
package yunos.media;

/**
 * Internal used class
 */
class AdoBundleInfoCallback implements AdoPlayer.BindServiceCompletedCallback {
    final AdoPlayer player;

    AdoBundleInfoCallback(AdoPlayer aPlayer) {
        player = aPlayer;
    }

    public void callBack() {
        player.handleOnAdoBundleInfoListener();
    }
}
