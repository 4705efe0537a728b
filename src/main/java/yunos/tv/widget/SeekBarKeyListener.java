package yunos.tv.widget;

import android.view.KeyEvent;
import android.view.View;

/**
 * Left and right on the seek bar move a pending seek position by 30 s per press; the seek is done
 * 2 s after the last press, or at once on Center/Enter.
 */
class SeekBarKeyListener implements View.OnKeyListener {
	final MediaController controller;

	SeekBarKeyListener(MediaController controller) {
		this.controller = controller;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean right = keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
		if (right || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& (right ? controller.mPlayer.canSeekForward() : controller.mPlayer.canSeekBackward())) {
				// The first press starts from the playing position; later presses add to it.
				if (!controller.mSeekDragging) {
					controller.seekPosition = controller.mPlayer.getCurrentPosition();
					controller.mSeekDragging = true;
				}
				controller.seekPosition += right ? MediaController.sSeekUnit : -MediaController.sSeekUnit;
				controller.setProgressOnSeeking();
				controller.mHandler.removeMessages(MediaController.MEDIAPLAYER_DO_SEEK);
				controller.mHandler.sendEmptyMessageDelayed(MediaController.MEDIAPLAYER_DO_SEEK, MediaController.sSeekInvokeDelay);
				controller.show();
			}
			// the bar's own step is never used
			return true;
		}
		if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
				&& controller.mSeekDragging) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				controller.mHandler.removeMessages(MediaController.MEDIAPLAYER_DO_SEEK);
				controller.mHandler.sendEmptyMessage(MediaController.MEDIAPLAYER_DO_SEEK);
			}
			return true;
		}
		return false;
	}
}
