/*
 * Resolves a play address for a given URL through MVController.getPlayUrl and posts it as an
 * M3u8LoadedEvent. Only the latest-constructed instance fetches, because each run compares its id
 * with the class-wide counter.
 */
package com.selvanix.tv.jobs;

import com.path.android.jobqueue.Params;
import com.selvanix.tv.controllers.MVController;
import com.selvanix.tv.exception.JobCancelException;
import com.selvanix.tv.exception.UnauthorizedExceptions;

import fm.xiami.oauth.exception.ParseException;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public class FetchM3u8Job extends AbstractBaseJob {
    private static final AtomicInteger jobCounter = new AtomicInteger(0);
    private final int id = jobCounter.incrementAndGet();
    private String url;

    public FetchM3u8Job(String url) {
        super(new Params(JobDelays.longDelay).groupBy("fetch-m3u8"));
        this.url = url;
    }

    @Override
    public void onRun() throws JobCancelException, UnauthorizedExceptions, ParseException, IOException {
        super.onRun();
        if (id != jobCounter.get()) {
            return;
        }

        String playUrl = MVController.getInstance().getPlayUrl(url);

        // When no play URL comes back, nothing is posted and nothing is logged, so a subscriber
        // waiting for the event gets none.
        if(playUrl != null) {
                postEvent(new M3u8LoadedEvent(playUrl));
        }
    }

    public class M3u8LoadedEvent {
        private String url;

        public M3u8LoadedEvent(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
