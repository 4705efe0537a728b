/*
 * Fetches today's recommended songs from RecommendController. When songs come back, the job plays
 * them and posts RecommendTodaySongsLoadedEvent; when none do, it shows a toast instead. Only the
 * latest-constructed instance runs the request, per the class-wide counter check.
 */
package com.selvanix.tv.jobs;

import com.path.android.jobqueue.Params;
import com.selvanix.tv.R;
import com.selvanix.tv.controllers.RecommendController;
import com.selvanix.tv.entities.Song;
import com.selvanix.tv.exception.JobCancelException;
import com.selvanix.tv.exception.UnauthorizedExceptions;

import de.greenrobot.event.EventBus;

import fm.xiami.oauth.exception.ParseException;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class FetchRecommendTodaySongsJob extends AbstractBaseJob {

    private final static AtomicInteger jobCounter = new AtomicInteger(0);
    private final int id = jobCounter.incrementAndGet();

    public FetchRecommendTodaySongsJob() {
        super(new Params(JobDelays.longDelay).groupBy("fetch_recommend_today_songs"));
    }

    @Override
    public void onRun() throws JobCancelException, UnauthorizedExceptions, ParseException, IOException {
        super.onRun();
        if (id != jobCounter.get()) {
            return;
        }
        List<Song> songs = RecommendController.getInstance().getDailySongs();
        // Null and empty are handled alike: the user sees the songs_list_empty_toast string, no
        // playback starts and no event is posted.
        if (songs == null || songs.size() == 0) {
            toastMsg(R.string.songs_list_empty_toast);
        } else {
            play(songs);
            // Posted directly on the default EventBus, after play has returned.
            EventBus.getDefault().post(new RecommendTodaySongsLoadedEvent());
        }
    }

    public class RecommendTodaySongsLoadedEvent {
    }
}
