/*
 * Asks ConfigController to sync the server time once a network is available, after the long delay.
 * Only the most recently constructed instance makes the call, and older ones finish after the
 * cancel check. Failures go through the base handler, which does not retry.
 */
package com.selvanix.tv.jobs;

import com.path.android.jobqueue.Params;
import com.selvanix.tv.controllers.ConfigController;
import com.selvanix.tv.exception.JobCancelException;
import com.selvanix.tv.exception.UnauthorizedExceptions;

import fm.xiami.oauth.exception.ParseException;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public class FetchConfigJob extends AbstractBaseJob {
    private static final AtomicInteger jobCounter = new AtomicInteger(0);
    private final int id = jobCounter.incrementAndGet();

    public FetchConfigJob() {
        super(new Params(JobDelays.longDelay).requireNetwork().groupBy("fetch-config"));
    }

    @Override
    public void onRun() throws JobCancelException, UnauthorizedExceptions, ParseException, IOException {
        super.onRun();
        // Only the most recently created job of this type does its work
        if (id == jobCounter.get()) {
            ConfigController.getInstance().syncServerTime();
        }
    }
}
