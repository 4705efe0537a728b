/*
 * Fetches one artist's detail through ArtistController after the short delay and posts it in
 * ArtistDetailEvent. A throwable posts ArtistDetailFailedEvent. A null result is only logged, so
 * subscribers get no event in that case.
 */
package com.selvanix.tv.jobs;

import com.path.android.jobqueue.Params;
import com.selvanix.tv.controllers.ArtistController;
import com.selvanix.tv.entities.Artist;
import com.selvanix.tv.exception.JobCancelException;
import com.selvanix.tv.exception.UnauthorizedExceptions;

import fm.xiami.oauth.exception.ParseException;
import fm.xiami.util.Logger;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public class FetchArtistDetailJob extends AbstractBaseJob {
    private long artistId;
    private static final AtomicInteger jobCounter = new AtomicInteger(0);
    /**
     * Matches the counter only if no other instance was constructed since, so when several are
     * queued only the latest fetch runs.
     */
    private final int id = jobCounter.incrementAndGet();

    public class ArtistDetailEvent {
        Artist artist;

        public Artist getArtist() {
            return artist;
        }

        public ArtistDetailEvent(Artist artist) {
            this.artist = artist;
        }
    }

    public class ArtistDetailFailedEvent {
    }

    public FetchArtistDetailJob(long artistId) {
        super(new Params(JobDelays.shortDelay).groupBy("fetch-artistDetail"));
        this.artistId = artistId;
    }

    @Override
    public void onRun() throws JobCancelException, UnauthorizedExceptions, ParseException, IOException {
        super.onRun();
        // Only the most recently created job of this type does its work
        if (id == jobCounter.get()) {
            // Runs on the job's thread; any exception from it goes to shouldReRunOnThrowable.
            Artist artist = ArtistController.getInstance().getArtistDetail(artistId);
            if (artist == null) {
                Logger.error("get artist detail null, artistID:" + artistId);
                return;
            }
            postEvent(new ArtistDetailEvent(artist));
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Runs before the base policy, so the failure event goes out even for a cancellation; the
        // result is always false.
        postEvent(new ArtistDetailFailedEvent());
        return super.shouldReRunOnThrowable(throwable);
    }
}
