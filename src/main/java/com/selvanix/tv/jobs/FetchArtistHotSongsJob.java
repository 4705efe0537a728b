/*
 * Fetches an artist's hot songs through ArtistController and, depending on the play flag, either
 * hands them to play() or posts them in ArtistHotSongsEvent. Only the newest instance does the
 * work. Any throwable posts ArtistHotSongsFailedEvent ahead of the base failure handling.
 */
package com.selvanix.tv.jobs;

import com.path.android.jobqueue.Params;
import com.selvanix.tv.controllers.ArtistController;
import com.selvanix.tv.entities.Song;
import com.selvanix.tv.exception.JobCancelException;
import com.selvanix.tv.exception.UnauthorizedExceptions;

import fm.xiami.oauth.exception.ParseException;
import fm.xiami.util.Logger;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class FetchArtistHotSongsJob extends AbstractBaseJob {
    private long artistId;
    /**
     * When true the songs are played and no ArtistHotSongsEvent is posted.
     */
    private boolean play;
    private static final AtomicInteger jobCounter = new AtomicInteger(0);
    private final int id = jobCounter.incrementAndGet();

    public class ArtistHotSongsEvent {
        List<Song> songs;

        public List<Song> getSongs() {
            return songs;
        }

        public ArtistHotSongsEvent(List<Song> songs) {
            this.songs = songs;
        }
    }

    public class ArtistHotSongsFailedEvent {
    }

    public FetchArtistHotSongsJob(long artistId, boolean play) {
        super(new Params(JobDelays.shortDelay).groupBy("fetch-artistHotSongs"));
        this.artistId = artistId;
        this.play = play;
    }

    @Override
    public void onRun() throws JobCancelException, UnauthorizedExceptions, ParseException, IOException {
        super.onRun();
        // Only the most recently created job of this type does its work
        if (id == jobCounter.get()) {
            List<Song> songs = ArtistController.getInstance().getHotSongs(artistId);
            // A null list is logged at debug level and ends the run with no event.
            if (songs == null) {
                Logger.debug("get artist song list null, artistId" + artistId);
                return;
            }
            if (play) {
                // An empty list here shows the empty-list toast instead of playing, and no event
                // is posted in either case.
                play(songs);
            } else {
                postEvent(new ArtistHotSongsEvent(songs));
            }
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Also posted for a cancelled job, since JobCancelException arrives here too.
        postEvent(new ArtistHotSongsFailedEvent());
        return super.shouldReRunOnThrowable(throwable);
    }
}
