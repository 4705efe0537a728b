/*
 * Fetches the details of one MV by its id through MVController and posts them as an MVLoadedEvent.
 * The id check against the static counter lets only the most recently created instance make the
 * request; older ones return at once.
 */
package com.selvanix.tv.jobs;

import com.path.android.jobqueue.Params;
import com.selvanix.tv.controllers.MVController;
import com.selvanix.tv.entities.MV;
import com.selvanix.tv.exception.JobCancelException;
import com.selvanix.tv.exception.UnauthorizedExceptions;

import fm.xiami.oauth.exception.ParseException;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public class FetchMVJob extends AbstractBaseJob {
    private static final AtomicInteger jobCounter = new AtomicInteger(0);
    private final int id = jobCounter.incrementAndGet();
    private String mMvId;

    public FetchMVJob(String mvId) {
        super(new Params(JobDelays.longDelay).groupBy("fetch-MV"));
        this.mMvId = mvId;
    }

    @Override
    public void onRun() throws JobCancelException, UnauthorizedExceptions, ParseException, IOException {
        super.onRun();
        if (id != jobCounter.get()) {
            return;
        }

        MV mv = MVController.getInstance().getMvDetail(mMvId);

        // A null result ends the run with no event and no log entry; this job has no failure
        // event.
        if(mv != null) {
            postEvent(new MVLoadedEvent(mv));
        }
    }

    public class MVLoadedEvent {
        private MV mv;

        public MVLoadedEvent(MV mv) {
            this.mv = mv;
        }

        public MV getMv() {
            return mv;
        }
    }
}
