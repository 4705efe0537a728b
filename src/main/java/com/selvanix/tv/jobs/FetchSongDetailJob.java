/*
 * Loads one song's details by id through SongController, optionally plays the song, and posts a
 * SongDetailLoadedEvent. The play flag given at construction decides whether playback starts; the
 * event is posted either way. As in the other jobs, only the newest instance of the class fetches.
 */
package com.selvanix.tv.jobs;

import com.path.android.jobqueue.Params;
import com.selvanix.tv.controllers.SongController;
import com.selvanix.tv.entities.Song;
import com.selvanix.tv.exception.JobCancelException;
import com.selvanix.tv.exception.UnauthorizedExceptions;

import fm.xiami.oauth.exception.ParseException;
import fm.xiami.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class FetchSongDetailJob extends AbstractBaseJob {
    private static final AtomicInteger jobCounter = new AtomicInteger(0);
    private final int id = jobCounter.incrementAndGet();
    private long songId;
    private boolean play;

    public FetchSongDetailJob(long songId, boolean play) {
        super(new Params(JobDelays.shortDelay).groupBy("fetch-songDetail"));
        this.songId = songId;
        this.play = play;
    }

    @Override
    public void onRun() throws JobCancelException, UnauthorizedExceptions, ParseException, IOException {
        super.onRun();

        if (id != jobCounter.get()) {
            return;
        }

        Song song = SongController.getInstance().getSong(songId);

        // For a null song the job logs and stops, so neither playback nor the event happens.
        if(song == null) {
            Logger.error("get song null");
            return;
        }

        if (play) {
            // play takes a list, so the single song is wrapped in a one-element list.
            List<Song> songs = new ArrayList<>();
            songs.add(song);
            Logger.debug("play song: " + song.getSongName());
            play(songs);
        }

        postEvent(new SongDetailLoadedEvent());
    }

    public class SongDetailLoadedEvent {
    }
}
