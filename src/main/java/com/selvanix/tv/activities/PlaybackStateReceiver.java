/*
 * Bridges two broadcasts to the play activity and its service. A meta-changed action reads the
 * service's current song; only when that song is non-null and differs from mCurrentSong does it
 * update the activity and call onPlaySongChanged. A close-system-dialogs broadcast whose reason
 * extra is the home key is passed to the service's onHomePressed.
 */
package com.selvanix.tv.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selvanix.tv.entities.Song;
import fm.xiami.util.Logger;

/**
 * Receives song meta changes and home key presses for the play activity.
 * 
 */
class PlaybackStateReceiver extends BroadcastReceiver {
    final AbstractPlayActivity activity;
    PlaybackStateReceiver(AbstractPlayActivity activity){
        this.activity = activity;
    }
    /**
     * Extra key and value compared against the close-system-dialogs intent to detect a home-key
     * press.
     */
    final String reasonKey = "reason";
    final String homeKeyValue = "homekey";
    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if ("com.selvanix.meta_changed".equals(action)) {
            // While playService is null, the broadcast is dropped in both branches.
            if (activity.playService != null) {
                Song song = activity.playService.getCurrentSong();
                // The equality check keeps repeated broadcasts for the same song from running the
                // update again.
                if(song != null && !song.equals(activity.mCurrentSong)) {
                    activity.updateCurrentSong(song);
                    activity.onPlaySongChanged();
                }
            }
        } else {
            if(Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(reasonKey);
                if(reason != null && reason.equals(homeKeyValue)){
                    Logger.debug("AbstractBaseActivity:home pressed");
                    if(activity.playService != null) {
                        activity.playService.onHomePressed();
                    }
                }
            }
        }

    }

}
