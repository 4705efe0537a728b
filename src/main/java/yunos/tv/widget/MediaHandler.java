package yunos.tv.widget;

import android.os.Handler;
import android.os.Message;

/**
 * Runs the controller's delayed work: 1 hide, 2 refresh progress (again each second while
 * playing and shown), 3 hide the center info, 4 do the pending seek, 5 show loading in the
 * center, 6 end of a slide animation.
 */
class MediaHandler extends Handler {
	final MediaController controller;

	MediaHandler(MediaController controller) {
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			controller.hide();
			break;
		case 2:
			int pos = controller.setProgress();
			if (!controller.mSeekDragging && controller.mShowing && controller.mPlayer != null
					&& controller.mPlayer.isPlaying()) {
				sendMessageDelayed(obtainMessage(2), 1000 - (pos % 1000));
			}
			break;
		case 3:
			controller.hideCenterInfo();
			break;
		case 4:
			if (controller.mSeekDragging) {
				controller.doSeekFinished();
				controller.mSeekDragging = false;
			}
			break;
		case 5:
			controller.showCenterInfo(com.yunos.tv.miniplayBase.R.id.mediacontroller_middle_loading);
			break;
		case 6:
			controller.animationLock(false);
			break;
		default:
			break;
		}
	}
}
