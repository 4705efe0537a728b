/*
 * Fetches one page of genre albums through GenreController after the long delay and posts them in
 * FilmAlbumEvent. Only the newest instance fetches. Any throwable posts FilmAlbumFailedEvent
 * before the base failure handling runs.
 */
package com.selvanix.tv.jobs;

import com.path.android.jobqueue.Params;
import com.selvanix.tv.controllers.GenreController;
import com.selvanix.tv.entities.Album;
import com.selvanix.tv.exception.JobCancelException;
import com.selvanix.tv.exception.UnauthorizedExceptions;

import fm.xiami.oauth.exception.ParseException;
import fm.xiami.util.Logger;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class FetchFilmAlbumJob extends AbstractBaseJob {
    private int page;
    private static final AtomicInteger jobCounter = new AtomicInteger(0);
    /**
     * Shared class-wide, so even a job for a different page is skipped once a newer one exists.
     */
    private final int id = jobCounter.incrementAndGet();

    public class FilmAlbumEvent {
        private List<Album> albums;

        public FilmAlbumEvent(List<Album> albums) {
            this.albums = albums;
        }

        public List<Album> getAlbums() {
            return albums;
        }
    }

    public class FilmAlbumFailedEvent {
    }

    public FetchFilmAlbumJob(int page) {
        super(new Params(JobDelays.longDelay).groupBy("fetch_film_album"));
        this.page = page;
    }

    @Override
    public void onRun() throws JobCancelException, UnauthorizedExceptions,
            ParseException, IOException {
        super.onRun();
        // Only the most recently created job of this type does its work
        if (id == jobCounter.get()) {
            List<Album> albums = GenreController.getInstance().getGenreAlbums(page);
            // A null list is logged and neither FilmAlbumEvent nor FilmAlbumFailedEvent is posted.
            if (albums == null) {
                Logger.error("load film album empty");
                return;
            }
            postEvent(new FilmAlbumEvent(albums));
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Also fires for JobCancelException; the base handler then only logs it and returns false.
        postEvent(new FilmAlbumFailedEvent());
        return super.shouldReRunOnThrowable(throwable);
    }
}
