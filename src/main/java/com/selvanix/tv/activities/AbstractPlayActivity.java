/*
 * Extends the base screen with everything tied to playback: it binds to PlayService from onStart
 * to onStop, listens for the meta-changed broadcast and the close-system-dialogs action, and draws
 * a shared title bar with a search button and a PlayBarView. Playback state arrives as EventBus
 * events, which update mCurrentSong and the play bar and then call hooks such as
 * onPlaySourceUpdated or onFavStatusChanged for subclasses to fill. Data URIs with the xiami
 * scheme are handled in onResume through a SchemeUrlHandler. Voice commands are parsed from JSON
 * and turned into searches or playback, and addJobWithService holds jobs back while no service
 * connection is recorded.
 */
package com.selvanix.tv.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.selvanix.tv.R;
import com.selvanix.tv.animation.ViewAnimations;
import com.selvanix.tv.entities.Song;
import com.selvanix.tv.entities.VoiceCommand;
import com.selvanix.tv.events.ClearQueueEvent;
import com.selvanix.tv.events.FlagEvent;
import com.selvanix.tv.events.PlaySourceEvent;
import com.selvanix.tv.events.SongAddEvent;
import com.selvanix.tv.events.SongPlayEvent;
import com.selvanix.tv.events.StopPlaybackEvent;
import com.selvanix.tv.exception.JobCancelException;
import com.selvanix.tv.exception.UnauthorizedExceptions;
import com.selvanix.tv.jobs.AbstractBaseJob;
import com.selvanix.tv.jobs.FetchAlbumDetailJob;
import com.selvanix.tv.jobs.FetchCollectDetailJob;
import com.selvanix.tv.jobs.FetchRecommendTodaySongsJob;
import com.selvanix.tv.jobs.FetchSongDetailJob;
import com.selvanix.tv.jobs.SimpleLocalJob;
import com.selvanix.tv.jobs.SyncFavoriteSongJob;
import com.selvanix.tv.jobs.VoiceSearchJob;
import com.selvanix.tv.json.JsonParser2;
import com.selvanix.tv.models.SongModel;
import com.selvanix.tv.service.PlayService;
import com.selvanix.tv.source.AbstractOnlineSource;
import com.selvanix.tv.playbar.PlayBarView;
import com.selvanix.tv.utils.JobHelper;
import com.selvanix.tv.views.MyFocusRelativeLayout;
import com.selvanix.tv.views.PlayBarLayout;
import com.yunos.tv.app.widget.focus.FocusButton;
import com.yunos.tv.app.widget.focus.FocusPositionManager;
import com.yunos.tv.app.widget.focus.StaticFocusDrawable;

import de.greenrobot.event.EventBus;

import fm.xiami.api.SchemeURL;
import fm.xiami.oauth.exception.ParseException;
import fm.xiami.util.Logger;
import fm.xiami.util.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AbstractPlayActivity extends AbstractBaseActivity {

    FocusButton btnSearch;
    StaticFocusDrawable focusDrawable;
    public FocusPositionManager focusManager;
    /**
     * Guards initTitleBar so that enableTitleBar looks up the views and attaches listeners only
     * once.
     */
    private boolean mTitleBarInitialized = false;
    /**
     * A pending request left by gainFocusToTitleBar; the next updateCurrentSong that finds a play
     * bar moves focus to it and clears the flag.
     */
    private boolean isGainFocusToTitleBar = false;

    private PlayBarLayout playBarContainer;
    PlayBarView mPlayBar;
    private MyFocusRelativeLayout titleBar;
    /**
     * Null until a service connection sets it; each use in this class checks for null first.
     */
    PlayService playService;
    Song mCurrentSong;
    private View mTopMask;
    private View mBottomMask;
    private View mBlue;
    /**
     * Set through setLastItem; while true, dispatchKeyEvent flashes the bottom highlight on
     * DPAD_DOWN.
     */
    private boolean isLastItem = false;
    /**
     * 和Activity绑定的job，但是由于在onStart的时候没有和Service连接，因此要等到Service连接后才能把job添加到mJobList里面
     */
    List<AbstractBaseJob> mSerUnconnectedJobList = Collections
            .synchronizedList(new ArrayList<AbstractBaseJob>());
    /**
     * Created with the activity instance, so it is ready before the first onResume calls
     * handleIntent.
     */
    SchemeURL mScheme = new SchemeUrlHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.selvanix.meta_changed");
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Binding on every start and unbinding in every stop keeps the connection only while the
        // activity is started; BIND_AUTO_CREATE creates PlayService if it is not running.
        bindService(new Intent(this, PlayService.class), mServiceConnection,
                Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handleIntent();
    }

    @Override
    protected void onStop() {
        // Unbinding a connection that is not bound throws, so the failure is only printed and
        // onStop still completes.
        try {
            unbindService(mServiceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
        // An activity opened from a xiami URI finishes once it is stopped, so it does not remain
        // after the user leaves it.
        if (mIsBackgroundForScheme) finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches registerReceiver in onCreate; the selector is detached from the focus manager
        // before the references are dropped.
        unregisterReceiver(mReceiver);
        if (focusManager != null) {
            focusManager.setSelector(null);
            focusDrawable = null;
            focusManager = null;
        }
        if (mPlayBar != null){
            mPlayBar = null;
        }
    }

    final void schemeJump(Command cmd, Object obj) {
        handlerCommand(cmd, obj);
    }

    public void addJobWithService(AbstractBaseJob job){
        // Without a recorded connection the job is only stored in mSerUnconnectedJobList: it is
        // neither handed to JobHelper here nor cancelled by clearJob, which only walks mJobList.
        if (mbServiceConnected) {
            JobHelper.addJob(job);
            mJobList.add(job);
            Logger.debug("addJobWithService service has connected");
        } else {
            mSerUnconnectedJobList.add(job);
            Logger.debug("addJobWithService service has not connected");
        }
    }

    /**
     * Must run after the layout is set; views that are not found stay null, and the mask setters
     * then do nothing.
     */
    public void initMask(){
        mTopMask = findViewById(R.id.top_mask);
        mBottomMask = findViewById(R.id.bottom_mask);
        mBlue = findViewById(R.id.bottom_blue);
    }

    public void setTopMask(boolean isVisible) {
        if (mTopMask != null)
            mTopMask.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setBottomMask(boolean isVisible){
        if (mBottomMask != null)
            mBottomMask.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setLastItem(boolean isLastItem) {
        this.isLastItem = isLastItem;
    }

    private void twinkleBottomBlue() {
        if (mBlue != null)
            ViewAnimations.fadeOutWithDuration(mBlue, 200);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        //mGridView和list bottom blue
        if (isLastItem && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            twinkleBottomBlue();
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Field initializers run before onCreate, so the connection object exists by the time onStart
     * binds.
     */
    private ServiceConnection mServiceConnection = new PlayServiceConnection(this);

    /**
     * Focus moves at once only when the play bar container exists and is visible; the flag stays
     * set either way and is acted on again by updateCurrentSong.
     */
    public void gainFocusToTitleBar(){
        isGainFocusToTitleBar = true;
        if(playBarContainer!=null && playBarContainer.getVisibility() == View.VISIBLE){
            Logger.debug("gain focus to title bar");
            focusManager.resetFocused();
            focusManager.requestFocus(playBarContainer, View.FOCUS_UP);
        }
    }

    /**
     * Must run before setFocusDrawableVisible and before any focus move to the title bar, since
     * those use focusDrawable and focusManager without null checks.
     */
    public void initFocusManager(){
        focusDrawable = new StaticFocusDrawable(getResources().getDrawable(
                R.drawable.focus_selector));
        focusManager = (FocusPositionManager)findViewById(R.id.focus_manager);
        focusManager.setSelector(focusDrawable);
    }

    /**
     * The search button fades in or out on every call, while the play bar is only ever created
     * here; passing false for enablePlayBar does not remove an existing one.
     */
    protected void enableTitleBar(boolean enableSearchButton, boolean enablePlayBar){
        if(!mTitleBarInitialized) {
            initTitleBar();
        }

        if(enablePlayBar){
            enablePlayBar();
        }

        if(enableSearchButton){
            fadeInSearchBtn();
        }else {
            fadeOutSearchBtn();
        }
    }

    private void initTitleBar() {
        mTitleBarInitialized = true;
        titleBar = (MyFocusRelativeLayout) findViewById(R.id.title_bar);
        playBarContainer = (PlayBarLayout)findViewById(R.id.play_bar_container);
        btnSearch = (FocusButton) findViewById(R.id.btn_search);
        btnSearch.setOnClickListener(new PlaySearchClickListener(this));
        titleBar.setOnItemSelectedListener(new PlaySearchFocusListener(this));
    }

    public void setFocusDrawableVisible(boolean isVisible) {
        focusDrawable.setVisible(isVisible);
    }

    private void enablePlayBar(){
        if(playBarContainer != null) {
            // The PlayBarView and its click listener are created on the first call only; later
            // calls reuse them.
            if(mPlayBar==null) {
                mPlayBar = new PlayBarView(playBarContainer);
                playBarContainer.setOnClickListener(new PlayCurrentClickListener(this));
            }
        } else {
            Logger.warn("play bar container not find");
        }
    }

    public void fadeInSearchBtn() {
        if (null != btnSearch) {
            btnSearch.setFocusable(true);
            ViewAnimations.fadeIn(btnSearch);
            if (titleBar != null) {
                titleBar.setFocusable(true);
            }
        }
        else
            Logger.warn("search button not find");
    }

    public void fadeOutSearchBtn() {
        // Only a button that is currently visible is faded out; a hidden or absent button just
        // logs a warning.
        if (null != btnSearch && View.VISIBLE==btnSearch.getVisibility()) {
            btnSearch.setFocusable(false);
            ViewAnimations.fadeOutAndHide(btnSearch);
        }
        else
            Logger.warn("search button not find");
    }

    public PlayService getPlayService() {
        return playService;
    }

    public void changePlayMode() {
        if (playService != null) {
            playService.togglePlayMode();
        }
    }

    public void changeFavStatus(final Song song) {
        // The toggle runs in a background job: the stored state is read and flipped, then a
        // SongPlayEvent carrying the new status is posted, and finally a SyncFavoriteSongJob in
        // justPush mode is queued. The job goes straight to JobHelper, so it is not in mJobList
        // and finish does not cancel it.
        if (song != null) {
            JobHelper
                    .addJob(new SimpleLocalJob() {
                        @Override
                        public void onRun() throws JobCancelException,
                                UnauthorizedExceptions, ParseException, IOException {
                            super.onRun();
                            boolean isFavourate = SongModel.getInstance()
                                    .isFavourate(song);
                            if (isFavourate)
                                SongModel.getInstance().removeFavoriteSong(song);
                            else
                                SongModel.getInstance().addFavoriteSong(song);

                            EventBus.getDefault().post(new SongPlayEvent(song, !isFavourate));

                            JobHelper.addJob(new SyncFavoriteSongJob(
                                    SyncFavoriteSongJob.SyncMode.justPush));
                        }
                    });
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handle = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                // Without a playlist source the menu key shows a toast and is consumed instead of
                // reaching the base class, which would open the play screen.
                if (getCurrentSource() == null)
                    ToastUtil.showToast(this, R.string.no_song_loaded);
                else
                    handle = super.onKeyUp(keyCode, event);
                break;
            default:
                handle = super.onKeyUp(keyCode, event);
        }
        return handle;
    }

    public void onEventMainThread(ClearQueueEvent event) {
        // Clearing the queue is reported to subclasses as a play mode change.
        onPlayModeChanged();
    }

    final void updateCurrentSong(final Song song) {
        // A null song is ignored so the previous song stays shown. The favourite lookup runs in a
        // job bound to this activity and reports back through a SongAddEvent, which the handler
        // below turns into onFavStatusChanged.
        if(song != null) {
            mCurrentSong = song;
            addJob(new SimpleLocalJob() {
                @Override
                public void onRun() throws JobCancelException, UnauthorizedExceptions, ParseException, IOException {
                    super.onRun();
                    boolean isFavourate = SongModel.getInstance().isFavourate(song);
                    postEvent(new SongAddEvent(song, isFavourate));
                }
            });
            if (mPlayBar != null) {
                mPlayBar.setSong(mCurrentSong);
                if (titleBar != null) {
                    titleBar.setFocusable(true);
                    titleBarFocus();
                }

                // The focus request from gainFocusToTitleBar is honoured only once a song is shown
                // on an existing play bar.
                if(isGainFocusToTitleBar){
                    Logger.debug("gain focus after song updated");
                    focusManager.resetFocused();
                    focusManager.requestFocus(playBarContainer, View.FOCUS_UP);
                    isGainFocusToTitleBar = false;
                }
            }
        }
    }

    public Song getCurrentSong() {
        return mCurrentSong != null ? mCurrentSong : null;
    }

    public AbstractOnlineSource getCurrentSource() {
        return playService != null ? playService.getPlaylistSource() : null;
    }

    public void onEventMainThread(SongPlayEvent event) {
        onFavStatusChanged(event.getSong().getSongId(), event.getAutoPlay());
    }

    public void onEventMainThread(SongAddEvent event) {
        onFavStatusChanged(event.getSong().getSongId(), event.getNext());
    }

    public void onEventMainThread(StopPlaybackEvent event) {
        // After playback stops, the service's current song is shown again if it is not null, and
        // subclasses then refresh their source view.
        if(playService != null)
            updateCurrentSong(playService.getCurrentSong());
        onPlaySourceUpdated();
    }
    
    public void onEventMainThread(FlagEvent event) {
        onPlayStatusChanged(event.getFlag());
    }

    public void onPlaySourceUpdated(){}

    public void onPlaySongChanged(){}

    public void onPlayModeChanged(){}

    public void onFavStatusChanged(long songId, boolean isFav){}

    /**
     * The only hook with a default body; subclasses that override it must call super to keep the
     * play bar's playing state in sync.
     */
    public void onPlayStatusChanged(boolean isRunning){
        if(mPlayBar!=null) {
            mPlayBar.setPlaying(isRunning);
        }
    }

    public boolean isPlayBarVisible() {
        return mPlayBar.isShowing();
    }

    /**
     * 焦点到了头部，子类实现
     */
    public void titleBarFocus() {
        
    }

    private BroadcastReceiver mReceiver = new PlaybackStateReceiver(this);
    /**
     * 处理url的接口
     */
    public void handleUrl(String url){
        // Null or empty URLs are ignored, and the result of the dispatch is discarded.
        if(!TextUtils.isEmpty(url)) {
            handleXiami(Uri.parse(url));
        }
    }

    /**
     * 处理其他地方传进来的Intent事件
     */
    private void handleIntent(){
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            // Once a URI is seen the intent is dropped, so a later onResume does not run the same
            // command again; URIs with other schemes are dropped without being handled.
            if (uri != null) {
                String scheme = uri.getScheme();
                if ("xiami".equals(scheme)) {
                    // Makes onStop finish this activity, unless a chart command clears the flag
                    // first.
                    mIsBackgroundForScheme = true;
                    List<String> path = uri.getPathSegments();
                    Logger.debug("handle scheme:" + uri.toString());
                    handleXiami(uri);
                }
                setIntent(null);
            }
        }
    }

    /**
     * 处理虾米内部scheme
     */
    private boolean handleXiami(Uri uri) {
        return mScheme.dispatch(uri);
    }

    /**
     * 处理语音消息
     */
    final void handleVoiceCommand(String voiceCommand) {
        VoiceCommand vCommand = new JsonParser2<VoiceCommand>(VoiceCommand.class).parse(voiceCommand);
        // A null parse result is ignored, and only the play and search commands are acted on.
        if(vCommand != null){
            if ("play".equals(vCommand.getCommand())){
                // A play command whose string form is blank starts a FetchRecommendTodaySongsJob;
                // any other play command starts a voice search, whose result arrives as the
                // VoiceSearchResultEvent handled below.
                if(TextUtils.isEmpty(vCommand.toString().trim()))
                    addJob(new FetchRecommendTodaySongsJob());
                else
                    doVoiceSearch(vCommand);
            }else if("search".equals(vCommand.getCommand())){
                handlerCommand(Command.search, vCommand);
            }
        }
    }

    private void doVoiceSearch(VoiceCommand command){
        addJob(new VoiceSearchJob(command, 1));
    }

    public void onEventMainThread(VoiceSearchJob.VoiceSearchResultEvent event){
        // Results of search commands are left to other receivers; play results go to playList
        // starting at index 0.
        if(!"play".equals(event.getCommand().getCommand())){
            Logger.debug("abstractPlay return");
            return;
        }
        Logger.debug("abstractPlay event.getSongList.size: " + event.getSongs().size());
        playList(event.getSongs(), 0);
    }

    /**
     * 播放歌曲列表
     */
    public void playList(List<Song> songList, int position) {
        // Null or empty lists are ignored; otherwise the list and start position are posted as a
        // PlaySourceEvent, and the play screen is opened.
        if (null != songList && songList.size() > 0) {
            EventBus.getDefault().post(new PlaySourceEvent(songList, position));
            handlerCommand(Command.currentPlay, null);
        }
    }

    /**
     * 播放专辑
     */
    public void playAlbum(long id){
        // Waits for the service connection; if this activity is visible when an AlbumDetailEvent
        // arrives, the base class handler opens the play screen.
        addJobWithService(new FetchAlbumDetailJob(id, true));
    }

    public void playCollect(long id){
        addJobWithService(new FetchCollectDetailJob(id, true));
    }

    public void playSong(long id){
        addJobWithService(new FetchSongDetailJob(id, true));
    }
}
