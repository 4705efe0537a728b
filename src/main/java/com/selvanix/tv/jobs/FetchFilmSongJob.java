/*
 * Fetches the genre song list through GenreController once a network is available, starts playing
 * it at once, then posts an empty FilmSongEvent. Only the newest instance does this. There is no
 * failure event, so errors go to the base handler, which does not retry.
 */
package com.selvanix.tv.jobs;

import com.path.android.jobqueue.Params;
import com.selvanix.tv.controllers.GenreController;
import com.selvanix.tv.entities.Song;
import com.selvanix.tv.exception.JobCancelException;
import com.selvanix.tv.exception.UnauthorizedExceptions;

import fm.xiami.oauth.exception.ParseException;
import fm.xiami.util.Logger;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class FetchFilmSongJob extends AbstractBaseJob {
    private static final AtomicInteger jobCounter = new AtomicInteger(0);
    private final int id = jobCounter.incrementAndGet();

    public class FilmSongEvent {
    }

    public FetchFilmSongJob() {
        super(new Params(JobDelays.longDelay).requireNetwork().groupBy("fetch_film_song"));
    }

    @Override
    public void onRun() throws JobCancelException, UnauthorizedExceptions,
            ParseException, IOException {
        super.onRun();
        // Only the most recently created job of this type does its work
        if (id == jobCounter.get()) {
            List<Song> songs = GenreController.getInstance().getGenreSongs();
            // A null list ends the run with a log line, no playback and no FilmSongEvent.
            if (songs == null) {
                Logger.error("load film song empty");
                return;
            }
            // An empty list shows a toast instead of playing, yet FilmSongEvent is still posted.
            play(songs);
            postEvent(new FilmSongEvent());
        }
    }
}
