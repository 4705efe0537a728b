/*
 * Loads banners of the home type through BannerController after the long delay and posts them in
 * BannerEvent. Only the newest instance fetches. There is no failure event, so errors go to the
 * base handler, which does not retry.
 */
package com.selvanix.tv.jobs;

import com.path.android.jobqueue.Params;
import com.selvanix.tv.controllers.BannerController;
import com.selvanix.tv.entities.Banner;
import com.selvanix.tv.exception.JobCancelException;
import com.selvanix.tv.exception.UnauthorizedExceptions;

import fm.xiami.oauth.exception.ParseException;
import fm.xiami.util.Logger;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class FetchBannerJob extends AbstractBaseJob {
    private static final AtomicInteger jobCounter = new AtomicInteger(0);
    /**
     * Example: two FetchBannerJob objects created back to back get ids 1 and 2. The first finds
     * the counter at 2 when it runs and returns without fetching.
     */
    private final int id = jobCounter.incrementAndGet();

    public class BannerEvent {
        private List<Banner> banners;

        public BannerEvent(List<Banner> banners) {
            this.banners = banners;
        }

        public List<Banner> getBanners() {
            return banners;
        }
    }

    public FetchBannerJob() {
        super(new Params(JobDelays.longDelay).groupBy("fetch_banner"));
    }

    @Override
    public void onRun() throws JobCancelException, UnauthorizedExceptions, ParseException, IOException {
        super.onRun();
        // Only the most recently created job of this type does its work
        if (id == jobCounter.get()) {
            List<Banner> banners = BannerController.getInstance().getBanners(
                    BannerController.BannerType.home);
            // A null result is logged and no BannerEvent goes out; an empty list is still posted.
            if (banners == null) {
                Logger.error("load banner empty");
                return;
            }
            postEvent(new BannerEvent(banners));
        }
    }
}
