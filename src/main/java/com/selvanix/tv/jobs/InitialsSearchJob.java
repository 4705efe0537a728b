/*
 * Runs a search for a key through SearchController.searchAll, which returns artists and songs as a
 * pair, and posts both, with the key, in an InitialsSearchResultEvent. Each new instance bumps a
 * class-wide counter. When several jobs are created, only the one constructed last searches; the
 * older ones find their ids outdated and return without calling the controller.
 */
package com.selvanix.tv.jobs;

import android.util.Pair;

import com.path.android.jobqueue.Params;
import com.selvanix.tv.controllers.SearchController;
import com.selvanix.tv.entities.Artist;
import com.selvanix.tv.entities.Song;
import com.selvanix.tv.exception.JobCancelException;
import com.selvanix.tv.exception.UnauthorizedExceptions;

import fm.xiami.oauth.exception.ParseException;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class InitialsSearchJob extends AbstractBaseJob {
    private static final AtomicInteger jobCounter = new AtomicInteger(0);
    private final int id = jobCounter.incrementAndGet();
    private String mSearchKey;

    public InitialsSearchJob(String searchKey) {
        super(new Params(JobDelays.longDelay).groupBy("search"));
        this.mSearchKey = searchKey;
    }

    @Override
    public void onRun() throws JobCancelException, UnauthorizedExceptions, ParseException, IOException {
        super.onRun();

        if (id != jobCounter.get()) {
            return;
        }

        Pair<List<Artist>,List<Song>> result = SearchController.getInstance().searchAll(mSearchKey);

        // A null pair posts nothing; this job has no failure event.
        if(result != null) {
            InitialsSearchResultEvent event = new InitialsSearchResultEvent();
            // The key is echoed back so a subscriber can tell which key these artists and songs
            // answer.
            event.setSearchKey(mSearchKey);
            // first holds the artists and second the songs, matching the Pair type that searchAll
            // returns.
            event.setArtists(result.first);
            event.setSongs(result.second);
            postEvent(event);
        }
    }

    public class InitialsSearchResultEvent {
        String searchKey;
        List<Artist> artists;
        List<Song> songs;

        public String getSearchKey() {
            return searchKey;
        }

        public void setSearchKey(String searchKey) {
            this.searchKey = searchKey;
        }

        public List<Song> getSongs() {
            return songs;
        }

        public void setSongs(List<Song> songs) {
            this.songs = songs;
        }

        public List<Artist> getArtists() {
            return artists;
        }

        public void setArtists(List<Artist> artists) {
            this.artists = artists;
        }
    }
}
