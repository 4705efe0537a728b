/*
 * Maps audio-focus changes to service actions: a transient loss pauses playing music and marks
 * pausedByFocusLoss, and a later gain resumes only music paused that way. Permanent loss and other
 * changes, such as ducking, trigger nothing.
 */
package fm.xiami.service;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

	final AbstractMusicService service;

	AudioFocusListener(AbstractMusicService service) {
		this.service = service;
	}

	@Override
	public void onAudioFocusChange(int focusChange) {

		if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {

			if (this.service.pausedByFocusLoss) {
				this.service.pausedByFocusLoss = false;
				this.service.resume();
			}

		} else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
			// permanent focus loss is ignored
		} else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
			if (this.service.isPlaying()) {
				this.service.pausedByFocusLoss = true;
				this.service.pauseNow();
			}
		}

	}
}
