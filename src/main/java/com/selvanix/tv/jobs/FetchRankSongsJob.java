/*
 * Fetches the songs of a ranking named by a type string through RankController, passes them to
 * play, then posts a RankSongsLoadedEvent. An instance created before a newer one of this class
 * returns without fetching, because its id no longer matches the static counter.
 */
package com.selvanix.tv.jobs;

import com.path.android.jobqueue.Params;
import com.selvanix.tv.controllers.RankController;
import com.selvanix.tv.entities.Song;
import com.selvanix.tv.exception.JobCancelException;
import com.selvanix.tv.exception.UnauthorizedExceptions;

import fm.xiami.oauth.exception.ParseException;
import fm.xiami.util.Logger;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class FetchRankSongsJob extends AbstractBaseJob {
    private static final AtomicInteger jobCounter = new AtomicInteger(0);
    private final int id = jobCounter.incrementAndGet();
    private String type;

    public FetchRankSongsJob(String type) {
        super(new Params(JobDelays.noDelay).groupBy("fetch-rankSongs"));
        this.type = type;
    }

    @Override
    public void onRun() throws JobCancelException, UnauthorizedExceptions, ParseException, IOException {
        super.onRun();
        if (id != jobCounter.get()) {
            return;
        }

        List<Song> songs = RankController.getInstance().getRankSongs(type);

        // On null the job logs and stops before play, so no event is posted. An empty list still
        // goes to play.
        if (songs == null) {
            Logger.error("get songs null");
            return;
        }

        play(songs);
        postEvent(new RankSongsLoadedEvent());
    }

    public class RankSongsLoadedEvent {
    }
}
