/*
 * Fetches one page of hot artists via ArtistController and broadcasts them as a
 * RankArtistsLoadedEvent. Each construction bumps a static counter, and onRun does its work only
 * while its id still equals that counter, so only the newest instance fetches. A null list is
 * logged and nothing is posted. Any throwable posts RankArtistsFailedEvent before the base class
 * decides on a re-run.
 */
package com.selvanix.tv.jobs;

import com.path.android.jobqueue.Params;
import com.selvanix.tv.controllers.ArtistController;
import com.selvanix.tv.entities.Artist;
import com.selvanix.tv.exception.JobCancelException;
import com.selvanix.tv.exception.UnauthorizedExceptions;

import de.greenrobot.event.EventBus;

import fm.xiami.oauth.exception.ParseException;
import fm.xiami.util.Logger;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class FetchHotRankArtistsJob extends AbstractBaseJob {
    private static final AtomicInteger jobCounter = new AtomicInteger(0);
    private final int id = jobCounter.incrementAndGet();
    private int mPage;

    public FetchHotRankArtistsJob(int page) {
        super(new Params(JobDelays.noDelay).groupBy("fetch-hotRankArtists"));
        this.mPage = page;
    }

    @Override
    public void onRun() throws JobCancelException, UnauthorizedExceptions, ParseException, IOException {
        super.onRun();
        // Example: jobs built for pages 1 then 2 hold ids 1 and 2. When the page-1 job runs, the
        // counter reads 2, so it returns without fetching.
        if (id != jobCounter.get()) {
            return;
        }

        List<Artist> artists = ArtistController.getInstance().getHotArtists(mPage);

        if (artists == null) {
            Logger.error("get artists null");
            return;
        }

        EventBus.getDefault().post(new RankArtistsLoadedEvent(artists));
    }

    public class RankArtistsLoadedEvent {
        List<Artist> artists;
        public RankArtistsLoadedEvent(List<Artist> artists) {
            this.artists = artists;
        }
        public List<Artist> getArtists() {
            return this.artists;
        }
    }
    public class RankArtistsFailedEvent {}

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        postEvent(new RankArtistsFailedEvent());
        return super.shouldReRunOnThrowable(throwable);
    }
}
