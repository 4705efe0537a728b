/*
 * BindServiceCompletedCallback implementation whose callBack() runs handleOnInfoListener on the
 * stored player.
 */
package yunos.media;

/**
 * Internal used class
 */
class InfoListenerCallback implements AdoPlayer.BindServiceCompletedCallback {
    final AdoPlayer player;

    InfoListenerCallback(AdoPlayer aPlayer) {
        player = aPlayer;
    }

    public void callBack() {
        player.handleOnInfoListener();
    }
}
