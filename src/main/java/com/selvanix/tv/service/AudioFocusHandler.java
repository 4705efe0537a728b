/*
 * Pauses playback when audio focus is lost, permanently or transiently, and resumes on regaining
 * focus only if that loss caused the pause; other focus changes, such as ducking, are ignored.
 */
package com.selvanix.tv.service;

import android.media.AudioManager;

class AudioFocusHandler implements AudioManager.OnAudioFocusChangeListener {

    final AbstractMusicService service;

    AudioFocusHandler(AbstractMusicService service) {
        this.service = service;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            // The stopping flag keeps pauses made by the user from being undone when focus
            // returns.
            if (service.stopping) {
                service.stopping = false;
                service.resume();
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            if (service.isPlaying()) {
                service.stopping = true;
                service.pause();
            }
        }
    }
}
