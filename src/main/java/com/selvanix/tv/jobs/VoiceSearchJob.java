/*
 * Runs a voice command search on the job queue and posts the results as a VoiceSearchResultEvent.
 * It always searches songs, and artists too only for the search command. Only the newest instance
 * runs, so after several quick commands only the last one yields results. Jobs share the search
 * group and run in order.
 */
package com.selvanix.tv.jobs;

import com.path.android.jobqueue.Params;
import com.selvanix.tv.controllers.SearchController;
import com.selvanix.tv.entities.Artist;
import com.selvanix.tv.entities.Song;
import com.selvanix.tv.entities.VoiceCommand;
import com.selvanix.tv.exception.JobCancelException;
import com.selvanix.tv.exception.UnauthorizedExceptions;

import fm.xiami.oauth.exception.ParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class VoiceSearchJob extends AbstractBaseJob{
    private static final AtomicInteger jobCounter = new AtomicInteger(0);

    private final int id;
    private VoiceCommand mCommand;
    private int mPage;

    public VoiceSearchJob(VoiceCommand command, int page) {
        super(new Params(JobDelays.longDelay).groupBy("search"));

        id = jobCounter.incrementAndGet();
        mCommand = command;
        mPage = page;
    }

    @Override
    public void onRun() throws JobCancelException, UnauthorizedExceptions, ParseException, IOException {
        super.onRun();
        if (id != jobCounter.get()) {
            return ;
        }
        // Songs and artists both use the command's toString() as the query, with the same page
        // number.
        List<Song> result = SearchController.getInstance().searchSongs(mCommand.toString(), mPage);
        // Starts empty, so commands other than search post an empty artist list rather than null.
        List<Artist> aristsResult = new ArrayList<>();
        if ("search".equals(mCommand.getCommand())) {
            aristsResult = SearchController.getInstance().searchArtists(mCommand.toString(), mPage);
        }
        // No event is posted when the song search returns null, even if artists were found.
        if (result != null) {
            VoiceSearchResultEvent event = new VoiceSearchResultEvent();
            event.setCommand(mCommand);
            event.setSongs(result);
            event.setArtists(aristsResult);
            postEvent(event);
        }

    }

    /**
     * Holder filled through setters before posting; as an inner class it keeps a reference to the
     * job.
     */
    public class VoiceSearchResultEvent {
        VoiceCommand command;
        List<Song> songs;
        List<Artist> artists;

        public List<Song> getSongs() {
            return songs;
        }

        public void setSongs(List<Song> songs) {
            this.songs = songs;
        }

        public VoiceCommand getCommand() {
            return command;
        }

        public void setCommand(VoiceCommand command) {
            this.command = command;
        }

        public List<Artist> getArtists() {
            return artists;
        }

        public void setArtists(List<Artist> artists) {
            this.artists = artists;
        }
    }
}
