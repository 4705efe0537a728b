/*
 * Fetches the songs of a radio, identified by a type and an id, through RadioController, hands
 * them to play, then posts a RadioSongsLoadedEvent. Only the newest instance does this work,
 * because of the class-wide counter check. For a null list the job only logs, and neither play nor
 * the event happens.
 */
package com.selvanix.tv.jobs;

import com.path.android.jobqueue.Params;
import com.selvanix.tv.controllers.RadioController;
import com.selvanix.tv.entities.Song;
import com.selvanix.tv.exception.JobCancelException;
import com.selvanix.tv.exception.UnauthorizedExceptions;

import fm.xiami.oauth.exception.ParseException;
import fm.xiami.util.Logger;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class FetchRadioSongsJob extends AbstractBaseJob {
    private static final AtomicInteger jobCounter = new AtomicInteger(0);
    private final int id = jobCounter.incrementAndGet();
    private int RadioType;
    private int RadioId;

    public FetchRadioSongsJob(int RadioType, int RadioId) {
        super(new Params(JobDelays.noDelay).groupBy("Fetch_Radio_Songs_job"));
        this.RadioType = RadioType;
        this.RadioId = RadioId;
    }

    @Override
    public void onRun() throws JobCancelException, UnauthorizedExceptions, ParseException, IOException {
        super.onRun();

        if (id != jobCounter.get()) {
            return;
        }

        List<Song> songs = RadioController.getInstance().getRadioSongs(RadioType,RadioId);

        if (songs == null) {
            Logger.error("FetchRadioSongsJob null");
            return;
        }

        play(songs);
        // The event carries no songs and is posted only after play(songs) has returned.
        postEvent(new RadioSongsLoadedEvent());
    }

    public class RadioSongsLoadedEvent {
    }
}
