/*
 * Base for the app's job-queue jobs, giving them cooperative cancellation, EventBus posting, a
 * main-thread Handler for toasts and runnables, and a shared failure policy. Subclasses call
 * super.onRun first so checkCancel can stop a cancelled job before it starts work. Thrown failures
 * reach shouldReRunOnThrowable, which reports them to the user and never asks for a retry.
 */
package com.selvanix.tv.jobs;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.selvanix.tv.R;
import com.selvanix.tv.XiamiApplication;
import com.selvanix.tv.entities.Song;
import com.selvanix.tv.events.PlaySourceEvent;
import com.selvanix.tv.exception.JobCancelException;
import com.selvanix.tv.exception.UnauthorizedExceptions;
import com.selvanix.tv.utils.ActivityLifecycleTracker;
import com.selvanix.tv.utils.JobHelper;

import de.greenrobot.event.EventBus;

import fm.xiami.oauth.AuthExpiredException;
import fm.xiami.oauth.exception.ParseException;
import fm.xiami.util.Logger;

import java.io.IOException;
import java.util.List;

public abstract class AbstractBaseJob extends Job {
    /**
     * Volatile so a cancel() from another thread is seen by the thread running the job; it is read
     * only in checkCancel.
     */
    private volatile boolean isCancel = false;

    protected AbstractBaseJob(Params params) {
        super(params);
    }

    public void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * An empty list shows a toast instead of posting PlaySourceEvent; a null list throws
     * NullPointerException at size().
     */
    public void play(List<Song> songList) {
        ActivityLifecycleTracker.refresh(XiamiApplication.getInstance());

        if (songList.size() == 0) {
            Logger.debug("request play songList null");
            toastMsg(R.string.songs_list_empty_toast);
        } else {
            postEvent(new PlaySourceEvent(songList));
        }
    }

    /**
     * Bound to the main looper, so posted runnables and toasts run on the UI thread whatever
     * thread the job runs on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delay) {
        mHandler.postDelayed(runnable, delay);
    }

    public void toastMsg(String msg) {
        mHandler.post(new ToastTextRunnable(this, msg));
    }

    public void toastMsg(int msg) {
        mHandler.post(new ToastResourceRunnable(this, msg));
    }

    /**
     * Only sets the flag; work already past checkCancel keeps running.
     */
    public void cancel() {
        isCancel = true;
    }

    @Override
    public void onRun() throws JobCancelException, UnauthorizedExceptions, ParseException, IOException {
        checkCancel();
    }

    @Override
    protected void onCancel() {
    }

    @Override
    public void onAdded() {
    }

    /**
     * Returns false in every branch, so the queue never retries a failed job. An expired token
     * also enqueues a LogoutJob, and other errors show their message only when it is non-empty.
     */
    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        if (throwable instanceof JobCancelException) {
            Logger.debug("job cancel");
        } else if (throwable instanceof AuthExpiredException) {
            Logger.debug("token expired");
            toastMsg(R.string.token_expired);
            JobHelper.addJob(new LogoutJob());
        } else {
            String message = throwable.getMessage();
            if (!TextUtils.isEmpty(message)) {
                toastMsg(message);
            }
        }
        return false;
    }

    public void checkCancel() throws JobCancelException {
        if (isCancel) {
            throw new JobCancelException();
        }
    }
}
