/*
 * Fetches one page of featured albums from GenreController and the child banner set from
 * BannerController, then posts both together in one ChildrenAlbumsEvent. It runs with no delay and
 * only the newest instance does the work. Any throwable posts ChildrenAlbumsFailedEvent before the
 * base failure handling runs.
 */
package com.selvanix.tv.jobs;

import com.path.android.jobqueue.Params;
import com.selvanix.tv.controllers.BannerController;
import com.selvanix.tv.controllers.GenreController;
import com.selvanix.tv.entities.Album;
import com.selvanix.tv.entities.Banner;
import com.selvanix.tv.exception.JobCancelException;
import com.selvanix.tv.exception.UnauthorizedExceptions;

import fm.xiami.oauth.exception.ParseException;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class FetchChildrenAlbumsJob extends AbstractBaseJob {
    /**
     * Page passed to getFeaturedAlbums; the banners fetched are the same for every page.
     */
    private int mPage = 0;
    private static final AtomicInteger jobCounter = new AtomicInteger(0);
    private final int id = jobCounter.incrementAndGet();

    public class ChildrenAlbumsEvent {
        private List<Album> albums;
        private List<Banner> banners;

        public List<Album> getAlbums() {
            return albums;
        }

        public void setAlbums(List<Album> albums) {
            this.albums = albums;
        }

        public List<Banner> getBanners() {
            return banners;
        }

        public void setBanners(List<Banner> banners) {
            this.banners = banners;
        }
    }

    public class ChildrenAlbumsFailedEvent {
    }


    public FetchChildrenAlbumsJob(int page) {
        super(new Params(JobDelays.noDelay).groupBy("fetch-hotRankArtists"));
        mPage = page;
    }

    @Override
    public void onRun() throws JobCancelException, UnauthorizedExceptions, ParseException, IOException {
        super.onRun();
        // Only the most recently created job of this type does its work
        if (id == jobCounter.get()) {

            // The two calls run in sequence, so an exception from the banner call discards the
            // albums already fetched and leads to the failure event.
            List<Album> albums = GenreController.getInstance().getFeaturedAlbums(mPage);
            List<Banner> banners = BannerController.getInstance().getBanners(
                    BannerController.BannerType.child);
            // Neither list is null-checked, so the event is posted even when one or both results
            // are null.
            ChildrenAlbumsEvent childrenAlbumsEvent = new ChildrenAlbumsEvent();
            childrenAlbumsEvent.setAlbums(albums);
            childrenAlbumsEvent.setBanners(banners);
            postEvent(childrenAlbumsEvent);
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Posted for every throwable, cancellation included, before the base policy returns false.
        postEvent(new ChildrenAlbumsFailedEvent());
        return super.shouldReRunOnThrowable(throwable);
    }

}
