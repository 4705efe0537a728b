/*
 * Fetches one page of an artist's albums through ArtistController after the short delay and posts
 * them in ArtistAlbumsEvent. Any throwable posts ArtistAlbumsFailedEvent before the base failure
 * handling runs.
 */
package com.selvanix.tv.jobs;

import com.path.android.jobqueue.Params;
import com.selvanix.tv.controllers.ArtistController;
import com.selvanix.tv.entities.Album;
import com.selvanix.tv.exception.JobCancelException;
import com.selvanix.tv.exception.UnauthorizedExceptions;

import fm.xiami.oauth.exception.ParseException;
import fm.xiami.util.Logger;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class FetchArtistAlbumsJob extends AbstractBaseJob {
    private long artistId;
    private int page;
    private static final AtomicInteger jobCounter = new AtomicInteger(0);
    /**
     * Taken at construction from a counter shared by every instance, whatever the artist or page.
     * A newer job built before this one runs makes it skip.
     */
    private final int id = jobCounter.incrementAndGet();

    public class ArtistAlbumsEvent {
        List<Album> albums;

        public List<Album> getAlbums() {
            return albums;
        }

        public ArtistAlbumsEvent(List<Album> albums) {
            this.albums = albums;
        }
    }

    public class ArtistAlbumsFailedEvent {
    }

    public FetchArtistAlbumsJob(long artistId, int page) {
        super(new Params(JobDelays.shortDelay).groupBy("fetch-artistAlbums"));
        this.artistId = artistId;
        this.page = page;
    }

    @Override
    public void onRun() throws JobCancelException, UnauthorizedExceptions, ParseException, IOException {
        super.onRun();
        // Only the most recently created job of this type does its work
        if (id == jobCounter.get()) {
            List<Album> albums = ArtistController.getInstance().getArtistAlbums(artistId, page);
            // A null list is logged and no event is posted, neither success nor failure, because
            // nothing is thrown.
            if (albums == null) {
                Logger.error("get artist album list null, artistId:" + artistId + "   page:" + page);
                return;
            }
            postEvent(new ArtistAlbumsEvent(albums));
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Posted for every throwable, including JobCancelException from a cancelled job; the base
        // handler then decides on the toast and returns false.
        postEvent(new ArtistAlbumsFailedEvent());
        return super.shouldReRunOnThrowable(throwable);
    }
}
