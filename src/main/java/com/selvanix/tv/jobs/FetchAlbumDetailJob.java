/*
 * Fetches one album's detail through AlbumController, optionally starts playing its songs, then
 * posts an empty AlbumDetailEvent as a completion signal. Only the newest instance does this work,
 * using the same class-wide counter check as the other fetch jobs. Authorization failures get
 * their own toast.
 */
package com.selvanix.tv.jobs;

import com.path.android.jobqueue.Params;
import com.selvanix.tv.R;
import com.selvanix.tv.XiamiApplication;
import com.selvanix.tv.controllers.AlbumController;
import com.selvanix.tv.entities.Album;
import com.selvanix.tv.exception.JobCancelException;
import com.selvanix.tv.exception.UnauthorizedExceptions;

import fm.xiami.oauth.exception.ParseException;
import fm.xiami.util.Logger;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public class FetchAlbumDetailJob extends AbstractBaseJob {
    private long albumId;
    private boolean play;
    private static final AtomicInteger jobCounter = new AtomicInteger(0);
    private final int id = jobCounter.incrementAndGet();

    public class AlbumDetailEvent {
    }

    public FetchAlbumDetailJob(long albumID) {
        this(albumID, false);
    }

    public FetchAlbumDetailJob(long albumID, boolean play) {
        super(new Params(JobDelays.longDelay).groupBy("fetch-albumDetail"));
        this.albumId = albumID;
        this.play = play;
    }

    @Override
    public void onRun() throws JobCancelException, UnauthorizedExceptions, ParseException, IOException {
        super.onRun();
        // Only the most recently created job of this type does its work
        if (id == jobCounter.get()) {
            Album album = AlbumController.getInstance().getAlbumDetail(albumId);
            // A null album is only logged: no event is posted and nothing plays.
            if (album == null) {
                Logger.error("get album detail null, albumId:" + albumId);
                return;
            }
            if (play) {
                // play() shows a toast instead of playing when the song list is empty;
                // AlbumDetailEvent is posted either way.
                play(album.getSongList());
            }
            postEvent(new AlbumDetailEvent());
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // UnauthorizedExceptions show a toast and return false directly, skipping the base
        // handler's generic message. Every other throwable goes to the base policy, which also
        // returns false.
        if (throwable instanceof UnauthorizedExceptions) {
            toastMsg(XiamiApplication.getInstance().getResources().getString(R.string.unauthorized_toast));
        } else {
            return super.shouldReRunOnThrowable(throwable);
        }
        return false;
    }
}
