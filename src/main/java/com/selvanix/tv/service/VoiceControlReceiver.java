/*
 * Maps voice control broadcasts to playback: the command comes from the voice_control extra, not
 * the intent action; START pauses if playing and STOP plays if not, other values are ignored.
 */
package com.selvanix.tv.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class VoiceControlReceiver extends BroadcastReceiver {

    final PlayService service;


    VoiceControlReceiver(PlayService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getStringExtra("voice_control");

        if ("START".equals(action)) {
            if (service.isPlaying())
                service.pause();
        } else if ("STOP".equals(action)) {
            if (!service.isPlaying())
                service.play();
        }
    }
}
