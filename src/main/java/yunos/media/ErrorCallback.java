/*
 * BindServiceCompletedCallback implementation whose callBack() runs handleOnErrorListener on the
 * stored player.
 */
package yunos.media;

/**
 * Internal used class
 */
class ErrorCallback implements AdoPlayer.BindServiceCompletedCallback {
    final AdoPlayer player;

    ErrorCallback(AdoPlayer aPlayer) {
        player = aPlayer;
    }

    public void callBack() {
        player.handleOnErrorListener();
    }
}
