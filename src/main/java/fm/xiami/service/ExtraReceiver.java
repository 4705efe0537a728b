/*
 * Works for one music service: on any of five storage-loss broadcasts it stops that service, but
 * only if it is playing right then.
 */
package fm.xiami.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Storage broadcasts: when external storage goes away while music plays, playback stops.
 */
class ExtraReceiver extends BroadcastReceiver {

	final AbstractMusicService service;

	ExtraReceiver(AbstractMusicService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Any other action is ignored.
		if (Intent.ACTION_MEDIA_EJECT.equals(action) || Intent.ACTION_MEDIA_UNMOUNTED.equals(action)
				|| Intent.ACTION_MEDIA_REMOVED.equals(action) || Intent.ACTION_MEDIA_BAD_REMOVAL.equals(action)
				|| Intent.ACTION_MEDIA_SHARED.equals(action)) {
			// A paused or idle service is left as it is.
			if (service.isPlaying()) {
				service.stop();
			}
		}
	}
}
