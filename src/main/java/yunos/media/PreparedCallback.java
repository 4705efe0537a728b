/*
 * BindServiceCompletedCallback implementation whose callBack() runs handleOnPreparedListener on
 * the stored player.
 */
package yunos.media;

/**
 * Internal used class
 */
class PreparedCallback implements AdoPlayer.BindServiceCompletedCallback {
    final AdoPlayer player;

    PreparedCallback(AdoPlayer aPlayer) {
        player = aPlayer;
    }

    public void callBack() {
        player.handleOnPreparedListener();
    }
}
