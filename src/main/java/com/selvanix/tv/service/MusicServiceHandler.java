/*
 * Maps numbered messages on the service's handler to service actions. Message 4, sent by the phone
 * listener after a call goes idle, ends the call pause.
 */
package com.selvanix.tv.service;

import android.os.Handler;
import android.os.Message;

class MusicServiceHandler extends Handler {
    final AbstractMusicService service;

    MusicServiceHandler(AbstractMusicService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                service.onPlayerReset();
                break;
            }
            case 2: {
                // headset hook: toggles between pause and resume
                if (service.isPlaying()) {
                    service.fadeOutPause();
                } else {
                    service.resume();
                }
                break;
            }
            // Message 3 cross-fades to the next song only while playing. It then falls into case
            // 4, so onCallEnded also runs.
            case 3: {
                if (service.isPlaying()) {
                    service.crossFadeNext(false);
                }
            }
            // falls through
            case 4: {
                service.onCallEnded();
                break;
            }
            // Message 5 cross-fades to the next song whatever the play state; message 6 goes to
            // the previous song.
            case 5: {
                service.crossFadeNext(false);
                break;
            }
            case 6: {
                service.crossFadePrevious();
                break;
            }
            default:
                break;
        }
    }
}
