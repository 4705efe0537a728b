/*
 * BindServiceCompletedCallback implementation whose callBack() runs handleOnInfoExtendListener on
 * the stored player.
 */
package yunos.media;

/**
 * Internal used class
 */
class InfoExtendCallback implements AdoPlayer.BindServiceCompletedCallback {
    final AdoPlayer player;

    InfoExtendCallback(AdoPlayer aPlayer) {
        player = aPlayer;
    }

    public void callBack() {
        player.handleOnInfoExtendListener();
    }
}
