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
		case MediaController.FADE_OUT:
			controller.hide();
			break;
		case MediaController.SHOW_PROGRESS:
			int pos = controller.setProgress();
			if (!controller.mSeekDragging && controller.mShowing && controller.mPlayer != null
					&& controller.mPlayer.isPlaying()) {
				sendMessageDelayed(obtainMessage(MediaController.SHOW_PROGRESS), 1000 - (pos % 1000));
			}
			break;
		case MediaController.HIDE_MIDDLE_INFO:
			controller.hideCenterInfo();
			break;
		case MediaController.MEDIAPLAYER_DO_SEEK:
			if (controller.mSeekDragging) {
				controller.doSeekFinished();
				controller.mSeekDragging = false;
			}
			break;
		case MediaController.MEDIAPLAYR_SHOWLOADING:
			controller.showCenterInfo(com.yunos.tv.miniplayBase.R.id.mediacontroller_middle_loading);
			break;
		case MediaController.ANIMATION_END:
			controller.animationLock(false);
			break;
		default:
			break;
		}
	}
}
