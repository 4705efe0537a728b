/*
 * Carries a song and a boolean next flag, both fixed at construction and read through getters.
 */
package com.selvanix.tv.events;

import com.selvanix.tv.entities.Song;

public class SongAddEvent {
    Song song;
    boolean next;

    public SongAddEvent(Song song, boolean next) {
        this.song = song;
        this.next = next;
    }

    public Song getSong() {
        return song;
    }

    public boolean getNext() {
        return next;
    }
}
