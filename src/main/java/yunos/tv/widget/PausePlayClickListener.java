package yunos.tv.widget;

import android.view.View;

/**
 * Toggles play and pause, then refreshes the button, the center pause sign and the fade timer.
 */
class PausePlayClickListener implements View.OnClickListener {
	final MediaController controller;

	PausePlayClickListener(MediaController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		if (controller.mPlayer.isPlaying()) {
			if (controller.mPlayer.canPause()) {
				controller.mPlayer.pause();
			}
		} else {
			controller.mPlayer.start();
		}
		controller.updatePausePlay();
		controller.updateCenterPausePlay();
		controller.show();
	}
}
