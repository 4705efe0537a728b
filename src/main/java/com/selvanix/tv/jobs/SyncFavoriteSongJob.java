/*
 * Synchronises the user's favorite songs between the local SongModel and the server library.
 * clearData mode only clears local favorites and returns, ignoring both the staleness check and
 * the login state. In other modes the newest instance, with a user present, first pushes local
 * adds and removals and stops there in justPush mode. sync mode then marks synced songs, pulls the
 * server list page by page and cleans up only after a fully successful pull. Progress goes out as
 * one EventSyncProgress object that is mutated and posted again at start, after each page and at
 * the end.
 */
package com.selvanix.tv.jobs;

import android.util.Pair;

import com.path.android.jobqueue.Params;
import com.selvanix.tv.controllers.LibraryController;
import com.selvanix.tv.database.columns.FavoriteSongColumns;
import com.selvanix.tv.entities.FavoriteSong;
import com.selvanix.tv.entities.Song;
import com.selvanix.tv.events.EventSyncProgress;
import com.selvanix.tv.events.EventSyncProgress.SyncProgress;
import com.selvanix.tv.events.SongListEvent;
import com.selvanix.tv.exception.JobCancelException;
import com.selvanix.tv.exception.UnauthorizedExceptions;
import com.selvanix.tv.models.SongModel;
import com.selvanix.tv.models.UserModel;

import fm.xiami.oauth.AuthExpiredException;
import fm.xiami.oauth.exception.ParseException;
import fm.xiami.oauth.exception.RequestException;
import fm.xiami.oauth.exception.ResponseErrorException;
import fm.xiami.util.Logger;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class SyncFavoriteSongJob extends AbstractBaseJob {
    /**
     * Bumped by every constructor, including the clearData instance built by LogoutJob, so only
     * the newest sync job passes the id check in onRun.
     */
    private static final AtomicInteger jobCounter = new AtomicInteger(0);

    private final int id;
    private final SyncMode mode;

    /**
     * Default value passed to Params.delayInMs(long) when no delay is given.
     */
    private static final int JOB_DELAY = 1000;

    public enum SyncMode {
        clearData, justPush, sync
    }

    public SyncFavoriteSongJob(SyncMode mode) {
        this(mode, JOB_DELAY);
    }

    public SyncFavoriteSongJob(SyncMode mode, int delay) {
        // Unlike the other jobs, Params starts from noDelay and the delay argument goes to delayInMs(long).
        super(new Params(JobDelays.noDelay).requireNetwork().groupBy("sync-favoriteSong").delayInMs(delay));

        id = jobCounter.incrementAndGet();
        this.mode = mode;
    }

    @Override
    public void onRun() throws JobCancelException, UnauthorizedExceptions, ParseException, IOException {
        super.onRun();

        // Checked before the id and login checks, so a clearData run always clears, even when
        // built and run inline.
        if (mode == SyncMode.clearData) {
            Logger.debug("clear favorite song");
            SongModel.getInstance().clearFavoriteSong();
            return;
        }
        if (id != jobCounter.get())
            return;
        // With no stored user nothing is pushed or pulled and no progress event is posted.
        if (UserModel.getInstance().getUser() == null) // not login
            return;

        Logger.debug("start sync favorite song");

        EventSyncProgress event = new EventSyncProgress(SyncProgress.START);
        postEvent(event);
        pushFavoriteSongs();

        Logger.debug("end push favorite song");

        // Cancellation is checked between push and pull, so a cancelled job stops after pushing
        // and pulls nothing.
        checkCancel();
        if (mode == SyncMode.justPush) // exit if justPush mode
            return;

        Logger.debug("start pull favorite song");

        initPullFavoriteSongs();

        // Cleanup runs only when pullFavoriteSongs returns true; a failed or aborted pull skips
        // it, yet FINISH is still posted.
        if (pullFavoriteSongs(event)) {
            cleanAbandonSongs();
        }

        event.setProgress(SyncProgress.FINISH);
        postEvent(event);

        Logger.debug("sync pull favorite song finish");

        Logger.debug("end sync favorite song");
    }

    /**
     * 标记已经同步了的歌曲SYNCING
     */
    private void initPullFavoriteSongs() {
        final SongModel songModel = SongModel.getInstance();
        songModel.markAllSyncedFavoriteSongsSyncing();
    }

    private void cleanAbandonSongs() {
        final SongModel songModel = SongModel.getInstance();
        songModel.cleanAbandonFavoriteSongs();
    }

    /**
     * Walks the pending songs once. An ADDED song is uploaded and then marked uploaded; a REMOVED
     * one is removed from the server and then deleted locally. On a false return the song is only
     * logged and left as is, so it stays pending for the next sync; songs in any other state are
     * skipped.
     */
    private void pushFavoriteSongs() throws ParseException {
        final SongModel songModel = SongModel.getInstance();
        List<FavoriteSong> songs = songModel.getFavoriteSongsNeedUpload();
        for (FavoriteSong song : songs) {
            final int state = song.getState();
            if (state == FavoriteSongColumns.STATE_ADDED) {
                if (LibraryController.getInstance().addSongToLibrary(song.getSongId())) {
                    songModel.markFavoriteSongUploaded(song);
                } else {
                    Logger.error("upload favorite song failed. songId:" + song.getSongId());
                }
            } else if (state == FavoriteSongColumns.STATE_REMOVED) {
                if (LibraryController.getInstance().removeSongFromLibrary(song.getSongId())) {
                    songModel.deleteFavoriteSong(song);
                } else {
                    Logger.error("upload unfavorite song failed. songId:" + song.getSongId());
                }
            }
        }
    }

    /**
     * 返回true代表整个同步过程没有某一页失败
     */
    private boolean pullFavoriteSongs(EventSyncProgress event) throws JobCancelException {
        final int pageSize = 300;
        int page = 1;
        boolean isListEnd = false;
        // retryCount covers the whole pull, not each page, so three transient failures in total
        // end it with false. Example: pages 1 and 2 load, page 3 throws RequestException twice,
        // then returns first false; retryCount is 1, so the loop ends and true is returned.
        int retryCount = 3;
        boolean isSuccess = false;
        event.setProgress(SyncProgress.PAGE_DONE);
        Logger.debug("pull favorite song start");
        while (!isListEnd && retryCount > 0) {
            try {
                // page advances only on success, so after a caught exception the same page is
                // requested again.
                Pair<Boolean, List<Song>> retValue = LibraryController.getInstance().getLlibrarySongs(page, pageSize);
                if (retValue != null) {
                    // JobCancelException from checkCancel is not caught by this loop and
                    // propagates out of onRun.
                    checkCancel();
                    final SongModel songModel = SongModel.getInstance();
                    songModel.addFavoriteSongs(retValue.second);
                    // first tells whether more pages follow
                    isListEnd = !retValue.first;
                    page++;

                    // The same event, set to PAGE_DONE above, is posted again for each page,
                    // followed by the full local favorite list.
                    postEvent(event);
                    List<Song> songs = SongModel.getInstance().getFavoriteSongs();
                    postEvent(new SongListEvent(songs));
                    checkCancel();
                    Logger.debug("pull favorite page end");
                    continue;
                } else {
                    // A null result, like AuthExpiredException below, zeroes retryCount, so the
                    // pull stops at once and returns false.
                    Logger.error("pullFavoriteSongs failed!");
                    retryCount = 0;
                    break;
                }

            } catch (AuthExpiredException e) {
                e.printStackTrace();
                retryCount = 0;
                break;
            } catch (ResponseErrorException e) {
                retryCount--;
                e.printStackTrace();
            } catch (RequestException e) {
                retryCount--;
                e.printStackTrace();
            } catch (ParseException e) {
                retryCount--;
                e.printStackTrace();
            }
        }
        Logger.debug("pull favorite song end");
        // True only when the loop ended on the list end with retries left.
        if (retryCount > 0) {
            isSuccess = true;
        }
        return isSuccess;
    }

}
