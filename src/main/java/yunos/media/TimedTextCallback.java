/*
 * BindServiceCompletedCallback implementation whose callBack() runs handleOnTimedTextListener on
 * the stored player.
 */
package yunos.media;

/**
 * Internal used class
 */
class TimedTextCallback implements AdoPlayer.BindServiceCompletedCallback {
    final AdoPlayer player;

    TimedTextCallback(AdoPlayer aPlayer) {
        player = aPlayer;
    }

    public void callBack() {
        player.handleOnTimedTextListener();
    }
}
