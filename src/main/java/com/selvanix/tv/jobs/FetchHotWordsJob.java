/*
 * Loads the hot search words from HotWordsController and posts them as a HotWordsLoadedEvent on
 * the default EventBus. The job requires network, and its per-class counter makes any instance
 * created before a newer one return without fetching. A null result is only logged, so subscribers
 * then receive nothing.
 */
package com.selvanix.tv.jobs;

import com.path.android.jobqueue.Params;
import com.selvanix.tv.controllers.HotWordsController;
import com.selvanix.tv.entities.SearchQuery;
import com.selvanix.tv.exception.JobCancelException;
import com.selvanix.tv.exception.UnauthorizedExceptions;

import de.greenrobot.event.EventBus;

import fm.xiami.oauth.exception.ParseException;
import fm.xiami.util.Logger;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class FetchHotWordsJob extends AbstractBaseJob {
    private static final AtomicInteger jobCounter = new AtomicInteger(0);
    private final int id = jobCounter.incrementAndGet();

    public FetchHotWordsJob() {
        super(new Params(JobDelays.longDelay).requireNetwork().groupBy("fetch-hotWords"));
    }

    @Override
    public void onRun() throws JobCancelException, UnauthorizedExceptions, ParseException, IOException {
        super.onRun();
        if (id != jobCounter.get()) {
            return;
        }

        List<SearchQuery> hotWords = HotWordsController.getInstance().getHotWords();

        if(hotWords == null) {
            Logger.error("get hot words null");
            return;
        }
        // Posted straight to the default EventBus rather than through postEvent.
        EventBus.getDefault().post(new HotWordsLoadedEvent(hotWords));
    }

    public class HotWordsLoadedEvent {
        List<SearchQuery> words;

        public HotWordsLoadedEvent(List<SearchQuery> words) {
            this.words = words;
        }
        public List<SearchQuery> getWords() {
            return this.words;
        }
    }
}
