/*
 * Wraps a song list in a ListSource positioned at the given index; the one-argument constructor
 * uses index 0.
 */
package com.selvanix.tv.events;

import com.selvanix.tv.entities.Song;
import com.selvanix.tv.source.ListSource;

import java.util.List;

public class PlaySourceEvent {
    private ListSource source;

    public PlaySourceEvent(List<Song> songs, int position) {
        // A null list leaves source null, so getSource returns null and receivers must check for
        // that.
        if (songs != null) {
            source = new ListSource(songs);
            source.setCurrentPosition(position);
        }
    }

    public PlaySourceEvent(List<Song> songs) {
        this(songs, 0);
    }

    public ListSource getSource() {
        return source;
    }
}
