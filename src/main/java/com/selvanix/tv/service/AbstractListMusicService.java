/*
 * Specializes the music service for list sources. The stored source is viewed as an
 * AbstractListSource, and the service listens to that source's load results to decide whether to
 * start playback or only load the current song.
 */
package com.selvanix.tv.service;

import android.content.Intent;

import com.selvanix.tv.entities.Song;
import com.selvanix.tv.source.AbstractListSource;

import fm.xiami.media.AudioSource;
import fm.xiami.util.Logger;

public abstract class AbstractListMusicService extends AbstractMusicService implements
        AbstractListSource.OnSourceLoadListener {

    @Override
    protected AudioSource getSource() {
        return getListSource();
    }

    /**
     * The listener and onStartPlay are set up before super.setSource, because that call may start
     * playback at once.
     */
    protected void setListSource(AbstractListSource listSource) {
        if (listSource != null) {
            listSource.setOnRadioLoadedListener(this);
            listSource.onStartPlay();
        }
        super.setSource(listSource);
    }


    public Song getCurrentSong() {
        Logger.debug("getCurrentSong");
        final AbstractListSource source = getListSource();
        return source == null ? null : source.getCurrentSong();
    }

    protected AbstractListSource getListSource() {
        return (AbstractListSource) super.getSource();
    }

    @Override
    public void onLoadSuccess(int songSize, boolean playStateChanged, boolean startPlay) {
        if (songSize < 5 && playStateChanged) {
            sendBroadcast(new Intent("fm.xiami.bc.no_enough_songs"), permission);
        }
        if (isPlaying() || startPlay) {
            play();
        } else {
            loadCurrentSong();
        }
    }

    @Override
    public void onLoadFail(boolean playStateChanged) {
        if (playStateChanged) {
            sendBroadcast(new Intent("fm.xiami.bc.no_enough_songs"), permission);
        }
    }

}
