/*
 * Runs delayed service actions by message code: 1 network change, 2 play/pause toggle, 3 next if
 * playing, 4 call ended, 5 next, 6 previous.
 */
package fm.xiami.service;

import android.os.Handler;
import android.os.Message;

class ServiceHandler extends Handler {

	final AbstractMusicService service;

	ServiceHandler(AbstractMusicService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			service.onNetworkChanged();
			break;
		case 2:
			if (service.isPlaying()) {
				service.pausePlayback();
			} else {
				service.resume();
			}
			break;
		// Posted after repeated headset-hook presses; after skipping, it also re-registers the
		// media button through onCallEnded.
		case 3:
			if (service.isPlaying()) {
				service.playNext(false);
			}
			// falls through
		case 4:
			service.onCallEnded();
			break;
		case 5:
			service.playNext(false);
			break;
		case 6:
			service.playPrevious();
			break;
		default:
			break;
		}
	}

}
