/*
 * Carries a song and an autoPlay flag, both fixed at construction and read through getters.
 */
package com.selvanix.tv.events;

import com.selvanix.tv.entities.Song;

public class SongPlayEvent {
    Song song;
    boolean autoPlay;

    public SongPlayEvent(Song song, boolean autoPlay) {
        this.song = song;
        this.autoPlay = autoPlay;
    }

    public Song getSong() {
        return song;
    }

    public boolean getAutoPlay() {
        return autoPlay;
    }
}
