/*
 * Uploads one play log through PlayLogController once a network is available and after the long
 * delay. A failed upload is only logged as an error and is not thrown.
 */
package com.selvanix.tv.jobs;

import com.path.android.jobqueue.Params;
import com.selvanix.tv.controllers.PlayLogController;
import com.selvanix.tv.entities.PlayLog;
import com.selvanix.tv.exception.JobCancelException;
import com.selvanix.tv.exception.UnauthorizedExceptions;

import fm.xiami.oauth.exception.ParseException;
import fm.xiami.util.Logger;

import java.io.IOException;

public class AddPlayLogJob extends AbstractBaseJob {
    private PlayLog mPlayLog;

    public AddPlayLogJob(PlayLog playLog) {
        super(new Params(JobDelays.longDelay).requireNetwork().groupBy("addFavoriteSong"));
        this.mPlayLog = playLog;
    }

    @Override
    public void onRun() throws JobCancelException, UnauthorizedExceptions, ParseException, IOException {
        // Stops here with JobCancelException when cancel() was called before the run, so the
        // upload is skipped.
        super.onRun();
        if (!PlayLogController.getInstance().addPlayLog(mPlayLog)) {
            Logger.error("upload play log failed!");
        }
    }
}
