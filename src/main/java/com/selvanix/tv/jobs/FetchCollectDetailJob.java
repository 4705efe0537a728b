/*
 * Fetches a collect's detail through CollectController after the short delay, optionally plays its
 * song list, and posts an empty CollectDetailEvent to signal completion. Only the newest instance
 * fetches, and errors go to the base handler.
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
import java.util.concurrent.atomic.AtomicInteger;

public class FetchCollectDetailJob extends AbstractBaseJob {
    private long collectId;
    private boolean play;
    private static final AtomicInteger jobCounter = new AtomicInteger(0);
    private final int id = jobCounter.incrementAndGet();

    public class CollectDetailEvent {
    }

    public FetchCollectDetailJob(long collectId, boolean play) {
        super(new Params(JobDelays.shortDelay).groupBy("fetch-collectDetail"));
        this.collectId = collectId;
        this.play = play;
    }
    
    @Override
    public void onRun() throws JobCancelException, UnauthorizedExceptions, ParseException, IOException {
        super.onRun();
        // Only the most recently created job of this type does its work
        if (id == jobCounter.get()) {
            Collect collect = CollectController.getInstance().getCollectDetail(collectId);
            // A null collect is logged and ends the run without playing or posting
            // CollectDetailEvent.
            if (collect == null) {
                Logger.error("get collect null");
                return;
            }
            if (play) {
                // With an empty song list play() shows a toast instead; CollectDetailEvent is
                // still posted.
                play(collect.getSongList());
            }
            postEvent(new CollectDetailEvent());
        }
    }
}
