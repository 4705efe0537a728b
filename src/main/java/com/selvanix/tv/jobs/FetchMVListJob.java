/*
 * Loads one page of MVs of a given type, for all languages, and posts the result as an
 * MVListLoadedEvent that also carries the type and page requested. Only the newest instance
 * fetches, checked against a class-wide counter. Failures take another path: each throwable passed
 * to shouldReRunOnThrowable posts an MVListFailedEvent.
 */
package com.selvanix.tv.jobs;

import android.util.Pair;

import com.path.android.jobqueue.Params;
import com.selvanix.tv.controllers.MVController;
import com.selvanix.tv.entities.MV;
import com.selvanix.tv.exception.JobCancelException;
import com.selvanix.tv.exception.UnauthorizedExceptions;

import fm.xiami.oauth.exception.ParseException;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 获得MV列表
 */
public class FetchMVListJob extends AbstractBaseJob {
    private static final AtomicInteger jobCounter = new AtomicInteger(0);
    private final int id = jobCounter.incrementAndGet();
    private int mPage;
    private MVController.Type mType;

    public FetchMVListJob(MVController.Type type, int page) {
        super(new Params(JobDelays.longDelay).groupBy("fetch-MVList"));
        this.mPage = page;
        this.mType = type;
    }

    @Override
    public void onRun() throws JobCancelException, UnauthorizedExceptions, ParseException, IOException {
        super.onRun();
        if (id != jobCounter.get()) {
            return;
        }

        // The language is always MVController.Language.ALL here; only the type and page come from
        // the caller.
        Pair<Boolean, List<MV>> result = MVController.getInstance().getMvList(MVController.Language.ALL, mType, mPage);

        if(result != null) {
            // Type and page are copied into the event so a subscriber can match the result to the
            // list and page it asked for.
            MVListLoadedEvent event = new MVListLoadedEvent(mType, mPage);
            event.setResult(result);
            postEvent(event);
        }
    }

    public class MVListLoadedEvent {
        private int page;
        private MVController.Type type;
        private Pair<Boolean, List<MV>> result;

        public MVListLoadedEvent(MVController.Type type, int page) {
            this.page = page;
            this.type = type;
        }

        public int getPage() {
            return page;
        }

        public MVController.Type getType() {
            return type;
        }

        public Pair<Boolean, List<MV>> getResult() {
            return result;
        }

        public void setResult(Pair<Boolean, List<MV>> result) {
            this.result = result;
        }
    }

    /**
     * Carries no data, so a subscriber learns only that an attempt failed, not which type or page.
     */
    public class MVListFailedEvent {
    }

    /**
     * Posted for every throwable, so the screen can offer its retry view. The job is not re-run.
     */
    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        postEvent(new MVListFailedEvent());
        return super.shouldReRunOnThrowable(throwable);
    }
}
