/*
 * Fetches one page of recommended collects through CollectController and posts them in a
 * RecommendCollectsLoadedEvent. A static counter shared by all instances lets only the most
 * recently constructed one fetch; the others return at the top of onRun.
 */
package com.selvanix.tv.jobs;

import com.path.android.jobqueue.Params;
import com.selvanix.tv.controllers.CollectController;
import com.selvanix.tv.entities.Collect;
import com.selvanix.tv.exception.JobCancelException;
import com.selvanix.tv.exception.UnauthorizedExceptions;

import fm.xiami.oauth.exception.ParseException;
import fm.xiami.util.Logger;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class FetchRecommendCollects extends AbstractBaseJob{
    private static final AtomicInteger jobCounter = new AtomicInteger(0);
    private final int id = jobCounter.incrementAndGet();

    private int mPageNum;

    public FetchRecommendCollects(int pageNum) {
        super(new Params(JobDelays.noDelay).groupBy("fetch-recommendCollects"));
        this.mPageNum = pageNum;
    }

    @Override
    public void onRun() throws JobCancelException, UnauthorizedExceptions, ParseException, IOException {
        super.onRun();

        if (id != jobCounter.get()) {
            return;
        }

        List<Collect> collects = CollectController.getInstance().getRecommendCollects(mPageNum);

        // Only null counts as a failure, and it is just logged; an empty list is still posted.
        if (collects == null) {
            Logger.error("get collects null");
            return;
        }

        postEvent(new RecommendCollectsLoadedEvent(collects));
    }

    /**
     * The list is exposed only through the package-private collects field; there is no getter.
     */
    public class RecommendCollectsLoadedEvent {
        List<Collect> collects;
        public RecommendCollectsLoadedEvent(List<Collect> collects) {
            this.collects = collects;
        }
    }
}
