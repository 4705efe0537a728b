/*
 * Carries a song list. The reference is stored as given, not copied, so later changes by the
 * sender show through, and a null list is kept as null.
 */
package com.selvanix.tv.events;

import com.selvanix.tv.entities.Song;

import java.util.List;

public class SongListEvent {
    private List<Song> songs;

    public SongListEvent(List<Song> songList) {
        this.songs = songList;
    }

    public List<Song> getSongs() {
        return songs;
    }
}
