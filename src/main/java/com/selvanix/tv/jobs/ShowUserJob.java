/*
 * Refreshes the signed-in user's profile on the job queue, waiting for a network connection. Only
 * the newest instance runs. It fetches the user, updates and then refreshes the stored copy,
 * raises play quality for VIP roles and posts a ShowUserEvent.
 */
package com.selvanix.tv.jobs;

import com.path.android.jobqueue.Params;
import com.selvanix.tv.controllers.UserController;
import com.selvanix.tv.database.PreferenceStore;
import com.selvanix.tv.entities.User;
import com.selvanix.tv.exception.JobCancelException;
import com.selvanix.tv.exception.UnauthorizedExceptions;
import com.selvanix.tv.models.UserModel;

import fm.xiami.oauth.exception.ParseException;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public class ShowUserJob extends AbstractBaseJob {
    private static final AtomicInteger jobCounter = new AtomicInteger(0);
    private final int id;

    public ShowUserJob() {
        super(new Params(JobDelays.longDelay).requireNetwork().groupBy("showUser"));
        id = jobCounter.incrementAndGet();
    }

    @Override
    public void onRun() throws JobCancelException, UnauthorizedExceptions, ParseException, IOException {
        super.onRun();
        if (id != jobCounter.get()) {
            return;
        }

        User user = UserController.getInstance().getUser();
        // When the fetch returns null nothing is stored and no event is posted, so listeners hear
        // nothing on failure.
        if (user != null) {
            UserModel.getInstance().updateUser(user);
            UserModel.getInstance().refreshUser();
            // Roles 1 and 2 force quality h, as the login path does; other roles leave it
            // unchanged.
            if ("1".equals(user.getVipRole()) || "2".equals(user.getVipRole())) {
                PreferenceStore.getInstance().putString("online_play_quality", "h");
            }
            postEvent(new ShowUserEvent());
        }
    }

    public class ShowUserEvent {

    }
}
