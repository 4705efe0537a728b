/*
 * BindServiceCompletedCallback implementation whose callBack() runs handleOnCompletionListener on
 * the stored player.
 */
package yunos.media;

/**
 * Internal used class
 */
class CompletionCallback implements AdoPlayer.BindServiceCompletedCallback {
    final AdoPlayer player;

    CompletionCallback(AdoPlayer aPlayer) {
        player = aPlayer;
    }

    public void callBack() {
        player.handleOnCompletionListener();
    }
}
