/*
 * Fetches the list of new albums via AlbumController and posts it as a NewAlbumsLoadedEvent. The
 * class-wide counter makes only the most recently constructed instance perform the request. A null
 * list is logged and no event is posted.
 */
package com.selvanix.tv.jobs;

import com.path.android.jobqueue.Params;
import com.selvanix.tv.controllers.AlbumController;
import com.selvanix.tv.entities.Album;
import com.selvanix.tv.exception.JobCancelException;
import com.selvanix.tv.exception.UnauthorizedExceptions;

import fm.xiami.oauth.exception.ParseException;
import fm.xiami.util.Logger;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class FetchNewAlbumsJob extends AbstractBaseJob {

    private final static AtomicInteger jobCounter = new AtomicInteger(0);
    private final int id = jobCounter.incrementAndGet();

    public FetchNewAlbumsJob() {
        super(new Params(JobDelays.noDelay).groupBy("fetch-newAlbums"));
    }

    @Override
    public void onRun() throws JobCancelException, UnauthorizedExceptions, ParseException, IOException {
        super.onRun();

        if (id != jobCounter.get()) {
            return;
        }

        List<Album> albums = AlbumController.getInstance().getNewAlbums();

        if (albums == null) {
            Logger.error("get albums null");
            return;
        }

        postEvent(new NewAlbumsLoadedEvent(albums));
    }

    /**
     * Has no getter: subscribers read the package-private albums field, which is reachable only
     * from code in com.selvanix.tv.jobs.
     */
    public class NewAlbumsLoadedEvent {
        List<Album> albums;

        public NewAlbumsLoadedEvent(List<Album> albums) {
            this.albums = albums;
        }
    }
}
