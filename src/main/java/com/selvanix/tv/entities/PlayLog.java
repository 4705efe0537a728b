package com.selvanix.tv.entities;

/**
 * One play of a song: the song id and when it was played.
 */
public class PlayLog {
    private long songId;
    private long playTime;

    public PlayLog() {
    }

    public void setSongId(long songId) {
        this.songId = songId;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public long getId() {
        return songId;
    }

    public long getTime() {
        return playTime;
    }
}
