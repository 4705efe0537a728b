/*
 * Plays a music video full screen on a SurfaceView with an overlay controller driven by the D-pad.
 * onStart wires the views once; when the surface is created, onInitPlay builds a fresh player and
 * finds the URL, either from intent extras or, for scheme launches, through FetchMVJob, while
 * .m3u8 URLs are resolved first through FetchM3u8Job. playMV prepares asynchronously, and
 * onPrepared starts playback and shows the controller, whose progress updates and auto-hide run as
 * FADE_OUT and SHOW_PROGRESS messages on mHandler. surfaceDestroyed drops those messages and
 * releases the player, so each new surface starts from a clean state.
 */
package com.selvanix.tv.activities;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selvanix.tv.R;
import com.selvanix.tv.jobs.FetchM3u8Job;
import com.selvanix.tv.jobs.FetchMVJob;
import com.selvanix.tv.service.PlayService;
import com.yunos.adoplayer.aidl.InfoExtend;
import com.yunos.tv.media.IMediaPlayer;
import com.yunos.tv.media.MediaPlayer;
import com.yunos.tv.media.systemplayer.SystemMediaPlayer;
import fm.xiami.util.Logger;

import java.io.IOException;
import java.util.Formatter;
import java.util.Locale;

/**
 * mv播放器
 */

public class MVActivity extends AbstractPlayActivity implements
        SurfaceHolder.Callback,
        IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnInfoExtendListener,
        IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnVideoSizeChangedListener {
    private static final String TAG = "MVActivity";

    private static final String ADOPLAYERSERVICENAME = "com.yunos.adoplayer.service";
    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;
    /**
     * Delay in milliseconds before show() posts FADE_OUT; show(0) posts none.
     */
    private static final int sDefaultTimeout = 3000;
    private boolean mIsStart = false;
    private ViewGroup mContainer;
    private TextView mLoadingText;
    private TextView mMvName;
    private TextView mArtistName;
    private TextView mCurrentTime;
    private TextView mEndTime;
    private String mArtist;
    private String mTtitle;
    private View mPauseButton;
    private SeekBar mProgress;
    boolean mShowing;
    IMediaPlayer mPlayer;
    private SurfaceView mVideoSurfaceView;
    private SurfaceHolder holder;
    private int mVideoWidth;
    private int mVideoHeight;
    private StringBuilder mFormatBuilder;

    private Formatter mFormatter;

    private boolean mIsVideoSizeKnown = false;

    private boolean mIsVideoReadyToBePlayed = false;

    /**
     * Intent extra keys read by onInitPlay; FROM_SCHEME_URL picks fetching by MV_ID over the
     * direct MV_URL, MV_TITLE and MV_ARTIST.
     */
    public static final String MV_URL = "mv_url";
    public static final String MV_ID = "mv_id";
    public static final String MV_TITLE = "mv_title";
    public static final String MV_ARTIST = "mv_artist";
    public static final String FROM_SCHEME_URL = "from_scheme_url";

    /**
     * Last percentage from onBufferingUpdate, drawn by setProgress as the seek bar's secondary
     * progress.
     */
    private int mBufferingPercent = 0;
    /**
     * Time of the first down event of the held key, moved forward on each throttled seek; 0 means
     * no key is held, and onKeyUp resets it.
     */
    private long mLastKeyDown = 0;
    /**
     * Set when setDataSource or prepareAsync throws; afterwards the loading text stays hidden and
     * pause/resume only shows the failure toast.
     */
    boolean mError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_mv);
    }
    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the activity, but views and the surface callback must be
        // wired only once, so mIsStart guards init.
        if (!mIsStart) {
            mIsStart = true;
            init();
        }
    }
    private void init() {
        mVideoSurfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        holder = mVideoSurfaceView.getHolder();
        // Registering the callback here means onInitPlay runs from surfaceCreated, after the views
        // below have been looked up.
        holder.addCallback(this);
        getWindow().setFormat(PixelFormat.UNKNOWN);
        mContainer = (ViewGroup) findViewById(R.id.controller_container);
        mLoadingText = (TextView)findViewById(R.id.loading_text);
        mPauseButton = findViewById(R.id.controller_bottom_player_id);
        if (mPauseButton != null) {
            mPauseButton.requestFocus();
            mPauseButton.setOnClickListener(mPauseListener);
        }

        mProgress = (SeekBar) findViewById(R.id.controller_bottom_progress_progress_id);
        // The seek bar works in thousandths of the duration, which setProgress relies on.
        mProgress.setMax(1000);
        mMvName = (TextView) findViewById(R.id.controller_top_name_id);
        mArtistName = (TextView) findViewById(R.id.controller_top_artist_id);
        mEndTime = (TextView) findViewById(R.id.controller_bottom_progress_total_time_id);
        mCurrentTime = (TextView) findViewById(R.id.controller_bottom_progress_begin_time_id);
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
    }

    /**
     * As a field initializer this exists before onCreate, so init can attach it.
     */
    private View.OnClickListener mPauseListener = new MVPauseClickListener(this);

    private void onInitPlay() {
        // Size and readiness flags are cleared first so the new player starts playback only after
        // its own onPrepared.
        doCleanUp();
        mPlayer = MediaPlayer.create(this, 1);
        mPlayer.setOnBufferingUpdateListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnVideoSizeChangedListener(this);
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setOnInfoExtendListener(this);
        mPlayer.setOnInfoListener(this);

        mPlayer.setOnErrorListener(new MVPlayerErrorListener(this));

        Intent it = getIntent();
        // A scheme launch only carries an id, so title, artist and URL come later from
        // MVLoadedEvent; other launches carry them directly.
        if (null!=it) {
            boolean isFromScheme = it.getBooleanExtra(FROM_SCHEME_URL, false);
            if (isFromScheme) {
                String mvId = it.getStringExtra(MV_ID);
                if (!TextUtils.isEmpty(mvId)) {
                    addJob(new FetchMVJob(mvId));
                }
            }else {
                mTtitle = it.getStringExtra(MV_TITLE);
                mArtist = it.getStringExtra(MV_ARTIST);
                checkUrl(it.getStringExtra(MV_URL));
            }
        }
        showLoadingView();
    }
    /**
     * stop, reset, release, then null, so later calls that check mPlayer for null see no player.
     */
    private void releaseAdoPlayer() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
        }
    }
    private void doCleanUp() {
        mVideoWidth = 0;
        mVideoHeight = 0;
        mIsVideoReadyToBePlayed = false;
        mIsVideoSizeKnown = false;
    }

    private void startVideoPlayback() {
        // Sizes the surface buffer to the video; until onVideoSizeChanged reports a size, both
        // values are 0 from doCleanUp.
        holder.setFixedSize(mVideoWidth, mVideoHeight);
        if (!mPlayer.isPlaying()) {
            mPlayer.start();
        }
    }

    private void playMV(String url) {
        if (mPlayer != null) {
            PlayService service = getPlayService();
            // Background music from PlayService is faded out and paused so it doesn't play over
            // the video.
            if(service != null && service.isPlaying()) {
                service.fadeOutPause();
            }
            mMvName.setText(mTtitle);
            mArtistName.setText(mArtist);
            try {
                mPlayer.setDataSource(this, Uri.parse(url),null);
                mPlayer.setDisplay(holder);
                // Preparing is asynchronous; playback begins in onPrepared, not here.
                mPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                // A failed source marks the error, hides the loading text and shows a toast
                // instead of waiting for onPrepared.
                mError = true;
                hideLoadingView();
                Toast.makeText(this, R.string.play_failed, Toast.LENGTH_LONG).show();
            }
        }
    }
    private void checkUrl(String url) {
        if (null != url) {
            // A URL containing .m3u8 is first resolved by FetchM3u8Job, whose loaded event calls
            // playMV; any other non-null URL, even an empty one, goes straight to playMV, and null
            // is ignored.
            if (!TextUtils.isEmpty(url) && url.contains(".m3u8")) {
                addJob(new FetchM3u8Job(url));
            } else {
                playMV(url);
            }
        }
    }

    public void onEventMainThread(FetchM3u8Job.M3u8LoadedEvent event) {
        // The resolved URL is used only while the activity is visible.
        if (null != event && isVisible()) {
            playMV(event.getUrl());
        }
    }

    public void onEventMainThread(FetchMVJob.MVLoadedEvent event) {
        // The MV must carry a video; the artist shown is the first entry of its artist list, and
        // mArtist keeps its old value when the list is empty.
        if (null != event && null != event.getMv() && null != event.getMv().getVideo() && isVisible()) {
            mTtitle = event.getMv().getTitle();
            if (null != event.getMv().getArtistList() && event.getMv().getArtistList().size() > 0) {
                mArtist = event.getMv().getArtistList().get(0).getArtistName();
            }
            if (null != event.getMv().getVideo()) {
                checkUrl(event.getMv().getVideo().getUrl());
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        onInitPlay();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.debug(TAG, "surfaceDestroyed called");
        // 清空Handler中的延时消息
        mHandler.removeCallbacksAndMessages(null);
        // Releasing here pairs with onInitPlay in surfaceCreated, so each surface gets its own
        // player.
        releaseAdoPlayer();
        doCleanUp();
    }
    @Override
    public void onBufferingUpdate(Object mp, int percent) {
        Logger.verbose(TAG, "onBufferingUpdate:percent=" + percent);
        this.mBufferingPercent = percent;
    }

    @Override
    public void onCompletion(Object mp) {
        // Completion restarts playback, so the video loops; a SystemMediaPlayer is rewound to 0
        // first.
        if (mp instanceof SystemMediaPlayer) {
            mPlayer.seekTo(0);
        }
        mPlayer.start();
    }

    @Override
    public boolean onInfoExtend(Object mp, int what, int extra, Object extend) {
        if (null != extend && extend instanceof InfoExtend) {
            InfoExtend definedInfo = (InfoExtend) extend;
            switch (what) {
                // Only what 304 with extra 402 is handled: the percent in the InfoExtend drives
                // the loading text, which hides at 100 or above. Every call returns true.
                case 304:
                    if (extra == 402) {
                        int percent = definedInfo.getProgressPrecent();
                        updateLoading(percent);
                        if (percent >= 100){
                            hideLoadingView();
                        }
                    }
                    break;
            }
        }
        return true;
    }
    @Override
    public boolean onInfo(Object mp, int what, int extra) {
        Logger.debug(TAG, String.format("what=%d,extra=%d",what,extra));
        // Buffering start shows the loading text and buffering end hides it. Any other code is only
        // logged.
        if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            showLoadingView();
        } else if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            hideLoadingView();
        }
        return true;
    }

    @Override
    public void onPrepared(Object mp) {
        Logger.debug(TAG, "onPrepared called");
        // Readiness is recorded so a later onVideoSizeChanged can also call startVideoPlayback;
        // then the controller is shown with the default timeout.
        mIsVideoReadyToBePlayed = true;
        startVideoPlayback();
        hideLoadingView();
        show();
    }

    @Override
    public void onVideoSizeChanged(Object mp, int width, int height) {
        Logger.verbose(TAG, "onVideoSizeChanged called");
        // A zero dimension is logged and ignored, leaving the earlier size and flags unchanged.
        if (width == 0 || height == 0) {
            Logger.error(TAG, "invalid video width(" + width + ") or height(" + height + ")");
            return;
        }
        mIsVideoSizeKnown = true;
        mVideoWidth = width;
        mVideoHeight = height;
        if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) {
            startVideoPlayback();
        }
    }
    private void updateLoading(int percent) {
        // Fills the percent into the mv_loading_text format string, e.g. 42 becomes "42%".
        mLoadingText.setText(String.format(getString(R.string.mv_loading_text), String.valueOf(percent) + "%"));
    }

    final int setProgress() {
        if (mPlayer == null) {
            return 0;
        }
        // Example: position 30000 and duration 120000 give progress 250 of 1000; buffering 40
        // gives secondary progress 400. The position in milliseconds is returned.
        long position = mPlayer.getCurrentPosition();
        long duration = mPlayer.getDuration();
        if (mProgress != null) {
            if (duration > 0) {
                // use long to avoid overflow
                long pos = 1000L * position / duration;
                mProgress.setProgress( (int) pos);
            }
            int percent = mBufferingPercent;
            // the progress bar's maximum is 1000, so a percentage is scaled by 10
            mProgress.setSecondaryProgress(percent * 10);
        }

        if (mEndTime != null)
            mEndTime.setText(stringForTime((int) duration));
        if (mCurrentTime != null)
            mCurrentTime.setText(stringForTime((int) position));

        return (int) position;
    }

    private String stringForTime(int timeMs) {
        // Example: 3725000 ms gives 3725 s, so hours 1, minutes 2, seconds 5 and "1:02:05"; 65000
        // ms gives "01:05".
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours   = totalSeconds / 3600;

        // The Formatter appends to the shared builder, so it is emptied before each format.
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }
    private void showLoadingView(){
        // After an error the loading text is never shown again.
        if (!mError && mLoadingText.getVisibility() != View.VISIBLE) {
            mLoadingText.setVisibility(View.VISIBLE);
        }
    }
    private void hideLoadingView(){
        if (mLoadingText.getVisibility() != View.GONE) {
            mLoadingText.setVisibility(View.GONE);
        }
    }


    /**
     * Carries the FADE_OUT and SHOW_PROGRESS messages posted by show and removed by hide and
     * surfaceDestroyed.
     */
    private Handler mHandler = new MVProgressHandler(this);

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        long currentTime = System.currentTimeMillis();
        // The first down event stamps the time, so a single press does not seek here (0 ms
        // elapsed); that press seeks on key up.
        if (mLastKeyDown == 0) {
            mLastKeyDown = currentTime;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                mPauseButton.setPressed(true);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // While the key is held, repeated down events seek at most once per 1000 ms.
                if (currentTime - mLastKeyDown >= 1000) {
                    mLastKeyDown = currentTime;
                    onFFwd();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (currentTime - mLastKeyDown >= 1000) {
                    mLastKeyDown = currentTime;
                    onRew();
                }
                break;
            default:
                handled = super.onKeyDown(keyCode,event);
                break;
        }
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Ending the press clears the stamp so the next press starts a new throttle window.
        mLastKeyDown = 0;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                mPauseButton.setPressed(false);
                onPauseResume();
                handled = true;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                onFFwd();
                handled = true;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                onRew();
                handled = true;
                break;
            // Menu is consumed so it does nothing during playback.
            case KeyEvent.KEYCODE_MENU:
                handled = true;
                break;
            default:
                handled = super.onKeyUp(keyCode,event);
                break;
        }
        return handled;
    }

    public void show(int timeout ) {
        // Only the first call while hidden refreshes the progress, focuses the pause button and
        // reveals the container.
        if (!mShowing && mContainer != null) {
            setProgress();
            if (mPauseButton != null)
                mPauseButton.requestFocus();
            mContainer.setVisibility( View.VISIBLE );
            mShowing = true;
        }
        updatePausePlay();

        // cause the progress bar to be updated even if mShowing
        // was already true.  This happens, for example, if we're
        // paused with the progress bar showing the user hits play.
        mHandler.sendEmptyMessage(SHOW_PROGRESS);

        Message msg = mHandler.obtainMessage(FADE_OUT);
        // Any earlier FADE_OUT is dropped so the fade-out delay restarts from this call.
        if (timeout != 0) {
            mHandler.removeMessages(FADE_OUT);
            mHandler.sendMessageDelayed(msg, timeout);
        }
    }

    public void show() {
        show(sDefaultTimeout);
    }

    public void hide() {
        if (mContainer == null) {
            return;
        }

        if (mShowing) {
            try {
                // Stopping SHOW_PROGRESS keeps hidden controls from being refreshed.
                mHandler.removeMessages(SHOW_PROGRESS);
                mContainer.setVisibility(View.INVISIBLE);
            } catch (IllegalArgumentException ex) {
                Logger.warn("MediaController", "already removed");
            }
            mShowing = false;
        }
    }
    private void doPauseResume() {
        if (mError) {
            Toast.makeText(this, R.string.play_failed, Toast.LENGTH_LONG).show();
        }else {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
            } else {
                mPlayer.start();
            }
            updatePausePlay();
        }
    }

    final void updatePausePlay() {
        if (mPauseButton != null) {
            // The pause button is visible only while playback is paused.
            if (mPlayer.isPlaying()) {
                mPauseButton.setVisibility(View.INVISIBLE);
            } else {
                mPauseButton.setVisibility(View.VISIBLE);
            }
        }
    }

    final void onPauseResume() {
        doPauseResume();
        // After toggling, the controller shows again with a fresh 3000 ms fade-out.
        show(sDefaultTimeout);
    }

    private void onRew() {
        if (null != mPlayer && mPlayer.isPlaying()) {
            int pos = mPlayer.getCurrentPosition();
            // Steps back 5% of the duration; example: duration 200000 gives 10000, so from 6000
            // the target is -4000 and no seek happens.
            pos -= mPlayer.getDuration() * 5 /100; // milliseconds
            if (pos>=0) {
                mPlayer.seekTo(pos);
                setProgress();
                show(sDefaultTimeout);
            }
        }
    }

    private void onFFwd() {
        if (null != mPlayer && mPlayer.isPlaying()) {
            int pos = mPlayer.getCurrentPosition();
            int duration = mPlayer.getDuration();
            // Steps forward 5% of the duration; a target past the end is skipped, so seeking never
            // passes the duration. Both seek methods act only while playing.
            pos += duration * 5 /100; // milliseconds
            if (pos<= duration) {
                mPlayer.seekTo(pos);
                setProgress();

                show(sDefaultTimeout);
            }
        }
    }
}
