/*
 * Searches songs and artists for a keyword and page, then posts both lists in one SearchResult on
 * the EventBus. Each instance takes an id from a class-wide counter when it is constructed. onRun
 * compares that id with the counter's current value, so creating a new search makes any older
 * queued one skip its work.
 */
package com.selvanix.tv.jobs;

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

public class ChineseSearchJob extends AbstractBaseJob {
    private int mPage = 0;
    private String mKeyWord;
    /**
     * Shared by all instances whatever their keyword or page. Example: jobs built with ids 1, 2
     * and 3; when job 2 runs the counter reads 3, so it posts nothing.
     */
    private static final AtomicInteger jobCounter = new AtomicInteger(0);
    private final int id = jobCounter.incrementAndGet();

    public class SearchResult {
        String keyWord;
        List<Song> songs;
        List<Artist> artists;

        public List<Song> getSongs() {
            return songs;
        }

        public void setSongs(List<Song> songs) {
            this.songs = songs;
        }

        public void setKeyWord(String keyWord) {
            this.keyWord = keyWord;
        }

        public List<Artist> getArtists() {
            return artists;
        }

        public void setArtists(List<Artist> artists) {
            this.artists = artists;
        }
    }

    public ChineseSearchJob(String keyWord, int page) {
        super(new Params(JobDelays.longDelay).groupBy("search"));
        mKeyWord = keyWord;
        mPage = page;
    }

    @Override
    public void onRun() throws JobCancelException, UnauthorizedExceptions, ParseException, IOException {
        super.onRun();
        // Only the most recently created job of this type does its work
        if (id == jobCounter.get()) {
            // The two searches run one after the other on the job's thread; an exception from
            // either goes to shouldReRunOnThrowable and no event is posted.
            List<Song> searchSongResult = SearchController.getInstance().searchSongs(mKeyWord, mPage);
            List<Artist> artistList = SearchController.getInstance().searchArtists(mKeyWord, mPage);

            // A null from either search drops the whole result, so subscribers never get a partial
            // SearchResult.
            if (null != searchSongResult && null != artistList) {
                SearchResult searchResult = new SearchResult();
                searchResult.setKeyWord(mKeyWord);
                searchResult.setSongs(searchSongResult);
                searchResult.setArtists(artistList);
                postEvent(searchResult);
            }
        }
    }
}
