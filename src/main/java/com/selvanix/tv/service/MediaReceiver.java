package com.selvanix.tv.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.selvanix.tv.entities.Song;
import com.selvanix.tv.source.AbstractListSource;

import fm.xiami.media.AudioSource;
import fm.xiami.util.Logger;

/**
 * Storage mount changes. When the volume that holds the song being played (a local song, whose
 * file URL lies under the volume's path) goes away, playback is stopped; when that volume is
 * mounted again, the song is played again.
 */
class MediaReceiver extends BroadcastReceiver {

    final AbstractMusicService service;
    /**
     * Set when a removal stopped playback, until the next mount.
     */
    boolean stoppedByRemoval = false;

    MediaReceiver(AbstractMusicService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
            if (stoppedByRemoval) {
                stoppedByRemoval = false;
                service.playCurrent();
            }
        } else if (isOnVolume(intent.getData()) && service.isPlaying()) {
            Logger.debug("storage of the playing song gone: " + action);
            stoppedByRemoval = true;
            service.stopPlayer();
        }
    }

    private boolean isOnVolume(Uri volume) {
        AudioSource source = service.getSource();
        if (volume == null || volume.getPath() == null || !(source instanceof AbstractListSource)) {
            return false;
        }
        Song song = ((AbstractListSource) source).getCurrentSong();
        return song != null && song.getSourceOriginal() == 1 && song.getFileUrl() != null
                && song.getFileUrl().replaceFirst("^file://", "").startsWith(volume.getPath());
    }
}
