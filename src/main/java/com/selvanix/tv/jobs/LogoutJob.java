/*
 * Logs the user out on the job queue. It calls JobHelper.cancelAll, clears local favorite songs by
 * running a clearData SyncFavoriteSongJob inline and clears the stored user. It then switches
 * OAuth login to null and posts a LogoutEvent. As in the other jobs, only the newest constructed
 * instance runs.
 */
package com.selvanix.tv.jobs;

import com.path.android.jobqueue.Params;
import com.selvanix.tv.XiamiApplication;
import com.selvanix.tv.exception.JobCancelException;
import com.selvanix.tv.exception.UnauthorizedExceptions;
import com.selvanix.tv.models.UserModel;
import com.selvanix.tv.utils.JobHelper;

import fm.xiami.oauth.exception.ParseException;
import fm.xiami.util.Logger;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public class LogoutJob extends AbstractBaseJob {
    private static final AtomicInteger jobCounter = new AtomicInteger(0);

    private final int id;

    public LogoutJob() {
        super(new Params(JobDelays.longDelay).groupBy("logout"));
        id = jobCounter.incrementAndGet();
    }

    @Override
    public void onRun() throws JobCancelException, UnauthorizedExceptions, ParseException, IOException {
        super.onRun();
        if (id != jobCounter.get()) {
            Logger.debug("LogoutJob:onRun same job has exist and return");
            return ;
        }
        logout();
        postEvent(new LogoutEvent());
    }

    private void logout() throws JobCancelException, UnauthorizedExceptions, ParseException, IOException {
        JobHelper.cancelAll();
        final SyncFavoriteSongJob orgJob = new SyncFavoriteSongJob(SyncFavoriteSongJob.SyncMode.clearData);
        // Run directly, not queued; clearData mode skips the counter check, so it always clears.
        // Constructing it also bumps SyncFavoriteSongJob's counter, so any sync job already queued
        // returns without syncing.
        orgJob.onRun();
        UserModel.getInstance().clear();
        XiamiApplication.getInstance().loginOAuth(null);
    }

    public static class LogoutEvent {

    }
}
