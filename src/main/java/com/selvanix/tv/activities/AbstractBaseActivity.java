/*
 * Base for the app's screens: each activity runs full screen with the action bar hidden, stays
 * registered with the default EventBus from onCreate to onDestroy, and counts itself in
 * ActivityCounter between onStart and onStop. When the last started activity stops and the
 * AppFlags allow it, PlayService is stopped. Jobs started through addJob or addJobInBackground are
 * recorded in mJobList and cancelled when finish runs. handlerCommand turns a Command and an
 * optional argument into a screen switch. It is reached from the menu key, and from album or
 * collect detail events that arrive while the activity is visible.
 */
package com.selvanix.tv.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.selvanix.tv.database.PreferenceStore;
import com.selvanix.tv.entities.VoiceCommand;
import com.selvanix.tv.jobs.AbstractBaseJob;
import com.selvanix.tv.jobs.ChartJob;
import com.selvanix.tv.jobs.FetchAlbumDetailJob;
import com.selvanix.tv.jobs.FetchCollectDetailJob;
import com.selvanix.tv.service.PlayService;
import com.selvanix.tv.utils.ActivityCounter;
import com.selvanix.tv.utils.ActivityLifecycleTracker;
import com.selvanix.tv.utils.AppFlags;
import com.selvanix.tv.utils.JobHelper;

import de.greenrobot.event.EventBus;

import fm.xiami.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AbstractBaseActivity extends Activity {

    /**
     * Targets accepted by handlerCommand; every constant here has a case there, so handlerCommand
     * returns false only for a constant added without one.
     */
    public enum Command{
        search,
        currentPlay,
        artist,
        myFavSong,
        children,
        mv,
        currentMVPlay,
        chart,
        music,
        hotArtist
    }

    /**
     * True only between onResume and onPause; the event handlers at the end read it so that only
     * the foreground activity reacts.
     */
    private boolean visible = false;
    /**
     * 和Activity绑定的job，当Activity退出的时候，应当调用cancel Job
     */
    protected List<AbstractBaseJob> mJobList = Collections
            .synchronizedList(new ArrayList<AbstractBaseJob>());

    /**
     * This class only clears it, in exitApp; AbstractPlayActivity reads it to decide whether a
     * service-dependent job can start.
     */
    protected boolean mbServiceConnected = false;
    /**
     * Set by AbstractPlayActivity when it was opened from a xiami URI, which makes it finish in
     * onStop; the chart command clears it.
     */
    protected boolean mIsBackgroundForScheme = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ActionBar actionBar = getActionBar();
        if(null != actionBar) {
            actionBar.hide();
        }
        // Paired with unregister in onDestroy, so the onEventMainThread handlers below receive
        // events for the whole life of the activity, hidden or not.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Incremented here and decremented in onStop, so the count is the number of started
        // activities; with a single screen open, leaving it takes the count from 1 to 0.
        int count = ActivityCounter.increment();
        Logger.debug("increment activity, activity alive count:" + count);
    }

    @Override
    protected void onResume() {
        super.onResume();
        visible = true;
        ActivityLifecycleTracker.trackResumed(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        visible = false;
        ActivityLifecycleTracker.trackPaused(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        int count = ActivityCounter.decrement();
        Logger.debug("decrement activity, activity alive count:" + count);
        // Exits only when this stop leaves no started activity, keepAlive is false and
        // keepServiceWhenIdle is false.
        if(count == 0 && !AppFlags.keepAlive){
            if(AppFlags.keepAlive || !AppFlags.keepServiceWhenIdle)
                exitApp();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Jobs are cancelled in finish rather than onDestroy, so they stop as soon as the activity
        // is finished by code or by the default back key; an activity destroyed without finish
        // keeps its jobs.
        clearJob();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Menu opens the play screen and KEYCODE_UNKNOWN only clears the voice_search_guide
        // preference; both are reported as handled, while other keys go to the framework.
        boolean handle = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                handlerCommand(Command.currentPlay, null);
                break;
            case KeyEvent.KEYCODE_UNKNOWN:
                PreferenceStore.getInstance().putBoolean("voice_search_guide", false);
                break;
            default:
                handle = super.onKeyUp(keyCode, event);
        }
        return handle;
    }

    /**
     * The job is started through JobHelper and also recorded so that finish can cancel it; the
     * synchronized wrapper makes the add itself thread-safe.
     */
    public void addJob(AbstractBaseJob job){
        JobHelper.addJob(job);
        mJobList.add(job);
    }

    public void addJobInBackground(AbstractBaseJob job){
        JobHelper.addJobInBackground(job);
        mJobList.add(job);
    }

    public void clearJob(){
        // Iterating a synchronized list requires holding its lock by hand, otherwise a concurrent
        // add could break the loop; the list is emptied afterwards so a later call does not cancel
        // the same jobs again.
        synchronized (mJobList){
            for (AbstractBaseJob job : mJobList)
                job.cancel();
            mJobList.clear();
        }
    }

    protected void exitApp(){
        // A bound service is not destroyed by stopService alone, so PlayService may keep running
        // while another component is still bound to it.
        stopService(new Intent(this, PlayService.class));
        mbServiceConnected = false;
    }

    /**
     * Returns true whenever cmd matched a case, even when that case did nothing because obj had
     * the wrong type: artist needs a Long and currentMVPlay a String.
     */
    public boolean handlerCommand(final Command cmd, Object obj){
        boolean isHandle = true;
        switch (cmd) {
            case artist:
                if (null != obj && obj instanceof Long) {
                    Intent i = new Intent(this, ArtistDetailActivity.class);
                    i.putExtra("extra_artist_id", (Long) obj);
                    startActivity(i);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
            case chart:
                mIsBackgroundForScheme = false;
                // From MainActivity the chart is shown in place by posting a ChartJob event; any
                // other screen starts MainActivity with from_scheme_url_chart set instead.
                if (this instanceof MainActivity) {
                    new ChartJob().postEvent();
                } else {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("from_scheme_url_chart", true);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
            case children:
                startActivity(new Intent(this, ChildrenSongActivity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case currentPlay:
                Intent intent = new Intent(this,PlayActivity.class);
                startActivity(intent);
                // The play screen opens with no transition, unlike the fades used by the other
                // commands.
                overridePendingTransition(0, 0);
                break;
            case currentMVPlay:
                if( obj instanceof String) {
                    Intent i = new Intent(this, MVActivity.class);
                    i.putExtra("from_scheme_url", true);
                    i.putExtra("mv_id", (String) obj);
                    startActivity(i);
                    overridePendingTransition(0, 0);
                }
                break;
            case hotArtist:
                startActivity(new Intent(this, HotRankArtistsActivity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case myFavSong:
                startActivity(new Intent(this, FavoriteSongActivity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case mv:
                startActivity(new Intent(this, MVCategoryActivity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case music:
                startActivity(new Intent(this, MusicCategoryActivity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case search:
                Intent searchIntent = new Intent(AbstractBaseActivity.this, SearchActivity.class);
                // Search accepts a VoiceCommand, a String query under SearchManager.QUERY, or
                // nothing; any other type opens the search screen without extras.
                if (null != obj) {
                    if (obj instanceof VoiceCommand)
                        searchIntent.putExtra("voice_command", (VoiceCommand)obj);
                    else if (obj instanceof String)
                        searchIntent.putExtra(SearchManager.QUERY, (String) obj);
                }
                startActivity(searchIntent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            default:
                isHandle = false;
        }
        return isHandle;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Every activity between onCreate and onDestroy receives this, but only the visible one
     * calls handlerCommand.
     */
    public void onEventMainThread(FetchAlbumDetailJob.AlbumDetailEvent event) {
        if (isVisible())
            handlerCommand(Command.currentPlay, null);
    }

    /**
     * Follows the same visibility rule as the album handler above.
     */
    public void onEventMainThread(FetchCollectDetailJob.CollectDetailEvent event) {
        if (isVisible())
            handlerCommand(Command.currentPlay, null);
    }

}
