/*
 * Turns an AudioSource and an FFMediaPlayer into a playback controller. A single background worker
 * loads the source's current track, and results come back to a Handler on the constructing thread.
 * The Handler runs volume fades, delayed track switches, pauses and a delayed play-count report,
 * all sharing mVolumeScale and the flags isPlay, mIsInitialized and flagCountSent. Player
 * callbacks mark readiness, start playback when it was requested, retry failed loads up to five
 * times and broadcast state changes using a permission string obtained from the application.
 * Callers load with startPlayCurrent or loadCurrent, then start, pause or seek, and call release
 * once at the end.
 */
package fm.xiami.media;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import fm.xiami.app.FmApplication;
import fm.xiami.exception.InitPlayerThreadException;
import fm.xiami.ffmpegdecoder.FFMediaPlayer;
import fm.xiami.res.AppResources;
import fm.xiami.util.Logger;
import fm.xiami.util.MathUtils;
import fm.xiami.util.ToastUtil;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class MusicPlayer extends ContextWrapper {
    private static final int FADE_IN_DUARTION = 3000;
    private static final int FADE_IN_STEPS = 20;
    /**
     * Delay before a queued switch or pause fires after a fade-out starts. Starting from 1.0, fade
     * steps run every 80 ms at 0.7x each, so the ninth step at 640 ms reaches about 0.04 and stops
     * the fade before this delay expires.
     */
    private static final int FADE_OUT_DUARTION = 800;
    private static final int FADE_OUT_STEPS = 10;
    /**
     * Two minutes in milliseconds: a track is counted through mSource.countPlay only after this
     * delay, or earlier at completion if the check is still pending.
     */
    public static final int PLAY_COUNT_DELAY_MILL = 120000;
    /**
     * Intent actions broadcast by this class; PLAYER_PREPARED and PLAYER_COMPLETE carry a song_id
     * extra, and PLAY_STATE_CHANGED carries song_id plus a state of playing or stop.
     */
    public static final String META_CHANGED = "com.selvanix.meta_changed";
    public static final String NEW_SESSION = "fm.xiami.bc.new_session";
    public static final String PLAYER_PREPARED = "fm.xiami.bc.player_prepared"; // 歌曲准备好
    public static final String PLAYER_COMPLETE = "fm.xiami.bc.player_complete"; // 歌曲播放完毕
    public static final String PLAY_ONLINE = "fm.xiami.bc.play_online"; // 播放在线音乐
    public static final String PLAY_STATE_CHANGED = "fm.xiami.bc.play_state_changed";
    public static final String MATCH_SONG_SUCCESS = "com.selvanix.match_success"; // 匹配音乐成功
    public static final String MATCH_SONG_FAIL = "com.selvanix.match_fail"; // 匹配音乐失败
    /**
     * Sentinel values that mSource.getAudioPath may return instead of a playable path; loadCurrent
     * compares against them before handing the path to the player.
     */
    public static final String PATH_NO_NETWORK_NO_LOCALSOURCE = "PATH_NO_NETWORK"; // 无网络下，又没有本地收藏
    public static final String PATH_PLAY_NEXT = "PATH_PLAY_NEXT"; // 无网络下，本地收藏可用
    public static final String PATH_PAUSE = "PATH_PAUSE"; // 播放出错
    public static final String NO_ENABLE_PLAY_SONGS = "m.xiami.bc.no_enable_play_songs"; // 离线无可播放的收藏
    public static final String NO_COPYRIGHT = "NO_COPYRIGHT"; // 该歌曲无版权
    /**
     * Message codes handled by mHandler; resetVolumeMessage cancels every code except
     * MSG_SEND_CHECK.
     */
    private static final int MSG_PLAY_PREVIOUS = 5;
    private static final int MSG_PAUSE = 4;
    private static final int MSG_VOLUME_CROSS_FADE_OUT = 3;
    private static final int MSG_PLAY_NEXT = 2;
    private static final int MSG_VOLUME_CROSS_FADE_IN = 1;
    private static final int MSG_SEND_CHECK = 6;
    /**
     * Static, so it is shared by every instance; holds the last path fetched by loadCurrent and is
     * reused by the error retry.
     */
    static String path;
    int loadedProgress;
    /**
     * True once the current track has been counted; loadCurrent and stop clear it so the next
     * track can be counted.
     */
    boolean flagCountSent = false;
    /**
     * Whether playback is wanted; onPrepared starts the player only when this is true.
     */
    boolean isPlay = false;
    /**
     * Set only by onPrepared and cleared by errors, loads, stop and release; duration, position
     * and progress getters return 0 while it is false.
     */
    boolean mIsInitialized = false;
    /**
     * User volume cap in 0..1, multiplied with mVolumeScale by getScaledVolume.
     */
    private float mOverrideVolume = 1.0f;
    private boolean isFinished = false;
    /**
     * Error retries for the current path, allowed while below 5 and cleared by start and by the
     * path sentinels.
     */
    int retryCount = 0;
    /**
     * Consecutive PATH_PLAY_NEXT skips, compared with the song list size to decide between
     * skipping, pausing or reporting no playable songs.
     */
    int mOffLineRetryCount = 0;
    boolean mDisableToast = false;
    private SharedPreferences preferences;
    /**
     * A no-argument Handler binds to the constructing thread's Looper, so the player must be
     * created on a thread that has one; every fade, switch and count step runs there.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_VOLUME_CROSS_FADE_OUT:
                    // Fade-out: each step multiplies the scale by 0.7, so 1.0 becomes 0.7, 0.49,
                    // 0.343 and so on; steps repeat every 80 ms until the scale drops below 0.05.
                    mVolumeScale *= 0.7;
                    float volume = getScaledVolume();
                    if (mIsInitialized) {
                        setVolume(volume);
                    }
                    if (mVolumeScale >= 0.05f) {
                        sendEmptyMessageDelayed(MSG_VOLUME_CROSS_FADE_OUT, 80L);
                    }
                    break;
                case MSG_VOLUME_CROSS_FADE_IN:
                    // The floor of 0.1 keeps the multiplication moving from the 0.01 that pause
                    // leaves behind. From 0.1, thirteen steps 150 ms apart reach about 1.07, which
                    // getScaledVolume clamps, and the loop stops once the scale is at least 0.95.
                    if (mVolumeScale < 0.1f) {
                        mVolumeScale = 0.1f;
                    }
                    mVolumeScale *= 1.2f;
                    volume = getScaledVolume();
                    if (mIsInitialized) {
                        setVolume(volume);
                    }
                    if (mVolumeScale < 0.95f) {
                        sendEmptyMessageDelayed(MSG_VOLUME_CROSS_FADE_IN, 150L);
                    }
                    break;
                case MSG_PLAY_NEXT:
                    Logger.debug("fade next in");
                    playNext(true);
                    break;
                case MSG_PLAY_PREVIOUS:
                    playPrevious(true);
                    break;
                case MSG_PAUSE:
                    pause();
                    break;
                // Dropping other pending checks and testing flagCountSent ensures each track is
                // counted at most once.
                case MSG_SEND_CHECK:
                    removeMessages(MSG_SEND_CHECK);
                    if (mSource != null && !flagCountSent) {
                        flagCountSent = true;
                        mSource.countPlay();
                    }
            }
            super.handleMessage(msg);
        }
    };
    float mVolumeScale = 0.01f;
    private PowerManager.WakeLock mWakeLock = null;
    /**
     * When the AUTO_DOWNLOAD preference changes, the current source's setting is pushed into the
     * player. The listener is unregistered in release before the player is nulled.
     */
    SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if ("AUTO_DOWNLOAD".equals(key)) {
                mMediaPlayer.setAutoDownload(mSource.getAutoDownloadSetting());
            }
        }
    };
    AudioSource mSource;
    FFMediaPlayer mMediaPlayer;
    /**
     * Single worker with an unbounded queue, so loads run one at a time in submission order. After
     * release shuts it down, execute throws RejectedExecutionException, which loadCurrent catches.
     */
    BlockingQueue<Runnable> mTaskQueue = new LinkedBlockingQueue<Runnable>();
    ThreadPoolExecutor mThreadPoolExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, mTaskQueue, new DefaultThreadFactory(Thread.MAX_PRIORITY));
    /**
     * Receiver permission for every guarded broadcast. It is assigned at the end of the
     * constructor, and the callbacks read it only when they fire later.
     */
    public final String mBroadcastPermission;

    public void disableToast() {
        this.mDisableToast = true;
    }

    /**
     * Uses the music audio stream.
     */
    public MusicPlayer(Context context, AudioSource source, ExecutorService threadService) {
        this(context, source, threadService, AudioManager.STREAM_MUSIC);
    }

    /**
     * <ol>
     * <li>启动一个后台线程切歌</li>
     * <li>播放器切歌时进行渐变播放或暂停</li>
     * </ol>
     */
    public MusicPlayer(Context context, AudioSource source, ExecutorService threadService, int drop) {
        super(context);
        // On one specific device, matched by brand and model strings, a partial wake lock is held
        // from construction until release(true); elsewhere acquireWakeLock(false) only acts on the
        // brand that isDeviceNeedWake tests.
        if ("Xiaomi".equals(Build.BRAND) && "MI 3".equals(Build.MODEL)) {
            acquireWakeLock(true);
        }
        mSource = source;
        mMediaPlayer = new FFMediaPlayer(threadService);
        mMediaPlayer.setAudioStreamType(drop);
        mMediaPlayer.setAutoDownload(source.getAutoDownloadSetting());
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.registerOnSharedPreferenceChangeListener(preferenceChangeListener);

        mMediaPlayer.setOnPreparedListener(new FFMediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(FFMediaPlayer mp) {
                // Readiness is set even when playback is not wanted, so a later start() can begin
                // at once.
                mIsInitialized = true;
                if (isPlay) {
                    if (!flagCountSent) {
                        // Restarts the two-minute count timer from the moment audio actually
                        // begins.
                        mHandler.removeMessages(MSG_SEND_CHECK);
                        mHandler.sendEmptyMessageDelayed(MSG_SEND_CHECK, PLAY_COUNT_DELAY_MILL);
                    }
                    try {
                        acquireWakeLock(false);
                        mp.start();
                    } catch (InitPlayerThreadException e) {
                        e.printStackTrace();
                    }

                    // Fades in only when the scale is still low, for example after pause left it
                    // at 0.01.
                    if (needFadeIn()) {
                        resetVolumeMessage();
                        mHandler.sendEmptyMessage(MSG_VOLUME_CROSS_FADE_IN);
                    }
                }
                // PLAYER_PREPARED is sent whether or not playback started.
                Intent intent = new Intent(MusicPlayer.PLAYER_PREPARED);
                intent.putExtra("song_id", getSongId());
                sendBroadcast(intent, mBroadcastPermission);
            }
        });

        mMediaPlayer.setOnCompletionListener(new FFMediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(FFMediaPlayer mp) {
                // Adds the whole track length in seconds to the source's play time, for example
                // 245,300 ms gives 245.
                Logger.debug("mediaPlayer onCompletion, add play time:" + mp.getDuration() / 1000);
                long playTime = mp.getDuration() / 1000;
                mSource.clockTick(playTime);
                // A pending count check is fired immediately, so a track shorter than two minutes
                // still counts once it completes.
                if (mHandler.hasMessages(MSG_SEND_CHECK)) {
                    mHandler.removeMessages(MSG_SEND_CHECK);
                    mHandler.sendEmptyMessage(MSG_SEND_CHECK);
                }
                Intent completeIntent = new Intent(MusicPlayer.PLAYER_COMPLETE);
                completeIntent.putExtra("song_id", getSongId());
                sendBroadcast(completeIntent, mBroadcastPermission);
            }
        });

        mMediaPlayer.setOnErrorListener(new FFMediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(FFMediaPlayer mp, int what, int extra) {
                // Resets the player and retries the same static path, with spaces encoded as %20.
                // Counter values 0 to 4 allow five retries, and the sixth error gives up: the
                // counter is reset, the source is told, and playback either force-stops on the
                // no-network sentinel or skips to the next track.
                boolean retry = false;
                Logger.debug("mediaplayer on error:" + what + " extra:" + extra);
                mMediaPlayer.reset();
                mIsInitialized = false;
                sendBroadcast(new Intent(NEW_SESSION), mBroadcastPermission);
                if (retryCount < 5) {
                    try {
                        Logger.debug("mediaPlayer try once again...." + retryCount + "..");
                        setDataSourceAsync(path != null ? path.replace(" ", "%20") : path);
                        retryCount++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    retryCount = 0;
                    mSource.onError(what, extra);

                    // In the no-network case the player is force-stopped and false is returned;
                    // every other path returns true.
                    if (path.equals(PATH_NO_NETWORK_NO_LOCALSOURCE)) {
                        mMediaPlayer.setForceStop(true);
                        return retry;
                    }
                    playNext(true);
                }
                return true;
            }
        });

        mMediaPlayer.setOnBufferingUpdateListener(new FFMediaPlayer.OnBufferingUpdateListener() {

            @Override
            public void onBufferingUpdate(FFMediaPlayer mp, int percent) {
                // Latest buffering percentage, exposed by loadProgress only while the player is
                // prepared.
                loadedProgress = percent;
            }
        });

        mMediaPlayer.setOnAutoDownloadCompleteListener(new FFMediaPlayer.OnAutoDownloadCompleteListener() {

            @Override
            public void onAutoDownloadComplete(final String url) {
                // Saving runs on a new thread so the callback returns without waiting for the
                // source.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        mSource.autoSaveSong(url);
                    }
                }).start();
            }
        });
        this.mBroadcastPermission = ((FmApplication) this.getApplicationContext()).getAppSecret();
    }

    /**
     * The new source is used by the next load and the next preference change; the current track is
     * not reloaded.
     */
    public void setSource(AudioSource source) {
        this.mSource = source;
    }

    /**
     * 使用淡出淡入播放下一曲
     */
    public void crossFadePlayNext(boolean useNext) {
        Logger.debug("cross fade next");
        if (!useNext) {
            long second = this.position() / 1000;
            mSource.addRecommendSongNextPlayLog(second);
        }
        // Cancels pending fades and switches, so repeated calls collapse into a single transition.
        resetVolumeMessage();
        if (!isPlaying()) {
            mVolumeScale = 0.1f;
            mHandler.sendEmptyMessage(MSG_PLAY_NEXT);
            return;
        }
        mHandler.sendEmptyMessage(MSG_VOLUME_CROSS_FADE_OUT);
        mHandler.sendEmptyMessageDelayed(MSG_PLAY_NEXT, FADE_OUT_DUARTION);
    }

    /**
     * Same flow as crossFadePlayNext but moves back, and always logs the current position in
     * seconds.
     */
    public void crossFadePlayPrevious() {
        Logger.debug("cross fade next");
        long second = this.position() / 1000;
        mSource.addRecommendSongNextPlayLog(second);
        resetVolumeMessage();
        if (!isPlaying()) {
            mVolumeScale = 0.1f;
            mHandler.sendEmptyMessage(MSG_PLAY_PREVIOUS);
            return;
        }
        mHandler.sendEmptyMessage(MSG_VOLUME_CROSS_FADE_OUT);
        mHandler.sendEmptyMessageDelayed(MSG_PLAY_PREVIOUS, FADE_OUT_DUARTION);
    }

    /**
     * MSG_SEND_CHECK is left alone, so the count timer survives fades and switches.
     */
    final void resetVolumeMessage() {
        mHandler.removeMessages(MSG_VOLUME_CROSS_FADE_OUT);
        mHandler.removeMessages(MSG_VOLUME_CROSS_FADE_IN);
        mHandler.removeMessages(MSG_PAUSE);
        mHandler.removeMessages(MSG_PLAY_NEXT);
        mHandler.removeMessages(MSG_PLAY_PREVIOUS);
    }

    public long duration() {
        return mIsInitialized ? mMediaPlayer.getDuration() : 0;
    }

    /**
     * Broadcasts the stop state at once, first without and then with the permission, then fades
     * out and pauses after 800 ms; pause itself broadcasts stop again.
     */
    public void fadeoutPause() {
        resetVolumeMessage();
        Intent intent = new Intent();
        intent.putExtra("song_id", getSongId());
        intent.putExtra("state", "stop");
        intent.setAction(PLAY_STATE_CHANGED);
        sendBroadcast(intent);
        sendBroadcast(intent, mBroadcastPermission);
        mHandler.sendEmptyMessage(MSG_VOLUME_CROSS_FADE_OUT);
        mHandler.sendEmptyMessageDelayed(MSG_PAUSE, FADE_OUT_DUARTION);
    }

    public FFMediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    public float getOverrideVolume() {
        return mOverrideVolume;
    }

    public boolean isInitialized() {
        return mIsInitialized;
    }

    public boolean isPlaying() {
        return mIsInitialized && mMediaPlayer.isPlaying();
    }

    /**
     * Returns the player's value, or 0 once the player has been released.
     */
    public int isDownloadOver() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.isDownloadOver();
        }
        return 0;
    }

    public void stopDownloading() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stopDownloading();
        }
    }

    public void forceStopDownloading() {
        if (mMediaPlayer != null) {
            mMediaPlayer.forceStopDownloading();
        }
    }

    public int loadProgress() {
        return mIsInitialized ? loadedProgress : 0;
    }

    /**
     * Leaves the scale at 0.01 and applies it before pausing, so the next start fades in from near
     * silence.
     */
    public void pause() {
        resetVolumeMessage();
        mVolumeScale = 0.01f;
        Logger.debug("mediaplayer pause");
        releaseWakeLock(false);
        if (mIsInitialized) {
            setVolume(getScaledVolume());
            mMediaPlayer.pause();
        }
        isPlay = false;
        Intent intent = new Intent();
        intent.putExtra("song_id", getSongId());
        intent.putExtra("state", "stop");
        intent.setAction(PLAY_STATE_CHANGED);
        sendBroadcast(intent, mBroadcastPermission);
    }

    /**
     * Play time is added on a fresh thread before the source moves, so it is credited to the old
     * track. The move and the load are then posted to mHandler; the isFinished check stops
     * switching after release.
     */
    public synchronized void playNext(final boolean needPlay) {
        if (isFinished) {
            return;
        }
        final Runnable moveNext = new Runnable() {

            @Override
            public void run() {
                mSource.moveToNext();
                loadCurrent(needPlay);
            }
        };

        new Thread(new Runnable() {

            @Override
            public void run() {
                updatePlayTime();
                mHandler.post(moveNext);
            }
        }).start();
    }

    /**
     * Mirrors playNext, using moveToPrevious.
     */
    public synchronized void playPrevious(final boolean needPlay) {
        if (isFinished) {
            return;
        }
        final Runnable movePrevious = new Runnable() {

            @Override
            public void run() {
                mSource.moveToPrevious();
                loadCurrent(needPlay);
            }
        };

        new Thread(new Runnable() {

            @Override
            public void run() {
                updatePlayTime();
                mHandler.post(movePrevious);
            }
        }).start();
    }

    public long position() {
        return mIsInitialized ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public int cachePosition() {
        return mIsInitialized ? mMediaPlayer.getCachePercent() : 0;
    }

    /**
     * Guarded by isFinished, so a second call does nothing. It stops playback, releases any lock
     * including the constructor's, drops the player and shuts the worker down. Queued loads may
     * still run, but they skip work because mMediaPlayer is null.
     */
    public void release() {
        if (isFinished) {
            return;
        }
        if (preferences != null) {
            preferences.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
        }
        stop();
        mIsInitialized = false;
        releaseWakeLock(true);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        isFinished = true;
        if (mThreadPoolExecutor != null) {
            mThreadPoolExecutor.shutdown();
        }
        Logger.debug("MusicPlayer release");
    }

    private boolean isDeviceNeedWake() {
        return Build.BRAND.equals("Meizu");
    }

    /**
     * Any held lock is released first, so at most one lock object is kept in mWakeLock.
     */
    final void acquireWakeLock(boolean backgroundKeep) {
        if (isDeviceNeedWake() || backgroundKeep) {
            releaseWakeLock(backgroundKeep);
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "DemoMusicPlayerWakeLock");
            Logger.debug("acquireWakeLock");
            mWakeLock.acquire();
        }
    }

    /**
     * Acts only under the same condition as acquire, so a call with false leaves a lock taken with
     * true in place on other devices.
     */
    private void releaseWakeLock(boolean backgroundKeep) {
        if ((isDeviceNeedWake() || backgroundKeep) && mWakeLock != null && mWakeLock.isHeld()) {
            Logger.debug("releaseWakeLock");
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    public void reset() {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
        }
    }

    /**
     * Returns the requested position, or 0 when the player throws InitPlayerThreadException; with
     * no player the value comes back unchanged.
     */
    public synchronized long seek(long whereto) {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.seekTo(whereto);
            }
        } catch (InitPlayerThreadException e) {
            Logger.warn("seekTo catch InitPlayerThreadException");
            whereto = 0;
        }
        return whereto;
    }

    /**
     * An IllegalStateException skips to the next track, and an IllegalArgumentException only marks
     * the player as not prepared.
     */
    public void setDataSourceAsync(String delbug_audioPath) {
        try {
            try {
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDataSource(delbug_audioPath);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
                playNext(true);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            mIsInitialized = false;
        }
    }

    /**
     * Values are clamped to 0..1, so 1.5 becomes 1.0. Nothing is applied here; the new cap takes
     * effect at the next setVolume that uses getScaledVolume.
     */
    public void setOverrideVolume(float overrideVolume) {
        overrideVolume = MathUtils.clamp(overrideVolume, 0.0f, 1.0f);
        Logger.debug("player volume set to " + overrideVolume);
        mOverrideVolume = overrideVolume;
    }

    public void setVolume(float volume) {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.setVolume(volume, volume);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks playback as wanted, clears retries and cancels pending fades. If already playing, only
     * the fade-in resumes. Otherwise the count timer restarts, and the player starts only if
     * prepared; an unprepared player is started later by onPrepared because isPlay is now true.
     * The playing state is broadcast in every case.
     */
    public void start() {
        isPlay = true;
        retryCount = 0;
        resetVolumeMessage();
        if (mIsInitialized && isPlaying()) {
            if (needFadeIn()) {
                mHandler.sendEmptyMessage(MSG_VOLUME_CROSS_FADE_IN);
            }
        } else {
            if (!flagCountSent) {
                mHandler.removeMessages(MSG_SEND_CHECK);
                mHandler.sendEmptyMessageDelayed(MSG_SEND_CHECK, PLAY_COUNT_DELAY_MILL);
            }
            if (mIsInitialized) {
                try {
                    if (mMediaPlayer != null) {
                        acquireWakeLock(false);
                        mMediaPlayer.start();
                    }
                } catch (InitPlayerThreadException e) {
                    e.printStackTrace();
                }

                if (needFadeIn()) {
                    mHandler.sendEmptyMessage(MSG_VOLUME_CROSS_FADE_IN);
                }
            }
        }
        Intent intent = new Intent();
        intent.putExtra("song_id", getSongId());
        intent.putExtra("state", "playing");
        intent.setAction(PLAY_STATE_CHANGED);
        sendBroadcast(intent, mBroadcastPermission);
    }

    /**
     * isPlay is set even after release, but loading happens only before it.
     */
    public void startPlayCurrent() {
        isPlay = true;
        if (!isFinished) {
            loadCurrent(true);
        }
    }

    public void loadCurrent() {
        if (!isFinished) {
            loadCurrent(false);
        }
    }

    final boolean onlinePath(String url) {
        return url != null && url.startsWith("http://");
    }

    /**
     * Runs on the single worker: it resets the player, fetches the source's path into the static
     * field, handles the sentinel values, and posts toasts, broadcasts and the data-source call to
     * mHandler.
     */
    final synchronized void loadCurrent(final boolean needPlay) {
        Logger.debug("loadCurrent: enter...");
        // Cleared before the task runs, so the next track can be counted.
        flagCountSent = false;
        try {
            mThreadPoolExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    Logger.debug("loadCurrent:load thread running");
                    if (mMediaPlayer != null) {
                        mMediaPlayer.reset();
                        mIsInitialized = false;
                        sendBroadcast(new Intent(NEW_SESSION), mBroadcastPermission);
                        if (mSource != null) {
                            path = mSource.getAudioPath();
                            Logger.debug("loadCurrent:audio path=" + path);
                            // A track without rights stops playback and broadcasts the stop state
                            // instead of loading.
                            if (NO_COPYRIGHT.equals(path)) {
                                stop();
                                return;
                            }
                        }

                        if (onlinePath(path)) {
                            sendBroadcast(new Intent(PLAY_ONLINE), mBroadcastPermission);
                            // Online tracks continue only if the source allows download caching;
                            // otherwise the player is force-stopped and META_CHANGED is not sent.
                            if (!mSource.getIsDownloadCache()) {
                                if (mMediaPlayer != null) {
                                    mMediaPlayer.setForceStop(true);
                                }
                                return;
                            }
                            if (mMediaPlayer != null) {
                                mMediaPlayer.setForceStop(false);
                            }
                        }

                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                sendBroadcast(new Intent(META_CHANGED), mBroadcastPermission);
                            }
                        });
                        if (path == null) {
                            retryCount = 0;
                            mHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    ToastUtil.showToast(MusicPlayer.this, getString(AppResources.String.sdk_not_exit));
                                }
                            });
                        } else if (path.equals(PATH_NO_NETWORK_NO_LOCALSOURCE)) {
                            retryCount = 0;
                            mHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    ToastUtil.showToast(MusicPlayer.this, getString(AppResources.String.warning_no_network));
                                }
                            });
                        } else if (path.equals(PATH_PLAY_NEXT)) {
                            // Counts consecutive unplayable offline tracks. With three songs,
                            // counts 1 and 2 skip ahead and 3 pauses. With an empty list, or a
                            // count past the size, the counter resets and NO_ENABLE_PLAY_SONGS is
                            // broadcast unless toasts are disabled. Non-list sources do nothing
                            // here.
                            mHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    mOffLineRetryCount++;
                                    if (mSource instanceof AbstractListSource) {
                                        AbstractListSource source = (AbstractListSource) mSource;
                                        if (mOffLineRetryCount < source.getMSongs().size()) {
                                            playNext(needPlay);
                                        } else if (source.getMSongs().size() > 0 && mOffLineRetryCount == source.getMSongs().size()) {
                                            pause();
                                        } else {
                                            mOffLineRetryCount = 0;
                                            if (!mDisableToast) {
                                                sendBroadcast(new Intent(NO_ENABLE_PLAY_SONGS), mBroadcastPermission);
                                            }
                                        }
                                    }
                                }
                            });
                        } else if (path.equals(PATH_PAUSE)) {
                            mHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    pause();
                                }
                            });
                        } else {
                            // Copied into a local because the static path can change if another
                            // load runs before the posted task.
                            final String loadPath = path;
                            mHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    if (loadPath != null) {
                                        // Spaces are encoded, so "a b.mp3" becomes "a%20b.mp3".
                                        setDataSourceAsync(loadPath.replace(" ", "%20"));
                                    }
                                    // The player is usually not prepared yet, so start mainly sets
                                    // isPlay, and onPrepared begins playback.
                                    if (needPlay) {
                                        Logger.debug("loadCurrent: start play");
                                        start();
                                    }
                                }
                            });
                        }
                    }
                }
            });
        } catch (RejectedExecutionException e) {
            // Reached after release has shut the worker down; the load is dropped.
            Logger.error(e.getMessage());
        }
    }

    /**
     * Returns -1 when there is no source.
     */
    public long getSongId() {
        if (mSource != null) {
            Logger.debug("getSongId");
            return mSource.getCurrentSongId();
        }
        return -1;
    }

    /**
     * Stops the player only if it is prepared and playing, then always clears readiness and
     * broadcasts the stop state and META_CHANGED.
     */
    public void stop() {
        Logger.debug("stop");
        flagCountSent = false;
        releaseWakeLock(false);
        if (mIsInitialized) {
            if (mMediaPlayer.isPlaying()) {
                try {
                    mMediaPlayer.stop();
                    mMediaPlayer.setForceStop(true);
                } catch (InitPlayerThreadException e) {
                    e.printStackTrace();
                }
            }
        }
        mIsInitialized = false;

        Intent intent = new Intent();// 发送暂停消息
        intent.putExtra("state", "stop");
        intent.putExtra("song_id", getSongId());
        intent.setAction(PLAY_STATE_CHANGED);
        sendBroadcast(intent, mBroadcastPermission);
        sendBroadcast(new Intent(MusicPlayer.META_CHANGED), mBroadcastPermission);
    }

    /**
     * Adds whole seconds only when more than one has elapsed: 1,999 ms gives 1 and is skipped,
     * while 2,000 ms gives 2 and is added.
     */
    public void updatePlayTime() {
        long playTime = position() / 1000;
        if (playTime > 1) {
            Logger.debug("play time add:" + playTime);
            mSource.clockTick(playTime);
        }
    }

    /**
     * The fade scale is multiplied by the user cap and clamped, for example 0.49 × 0.5 = 0.245.
     */
    final float getScaledVolume() {
        return MathUtils.clamp(mVolumeScale * mOverrideVolume, 0.0f, 1.0f);
    }

    /**
     * Uses the same 0.95 threshold at which the fade-in loop stops.
     */
    final boolean needFadeIn() {
        return mVolumeScale < 0.95f;
    }

    /**
     * Creates non-daemon worker threads with a fixed priority, named "Load Current" plus a pool
     * number shared across all factories, then "-thread-" and a per-factory count.
     */
    private static class DefaultThreadFactory implements ThreadFactory {
        private static final AtomicInteger poolNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;
        private final int threadPriority;

        DefaultThreadFactory(int priority) {
            this.threadPriority = priority;
            SecurityManager securityManager = System.getSecurityManager();
            group = (securityManager != null) ? securityManager.getThreadGroup() : Thread
                    .currentThread().getThreadGroup();
            namePrefix = "Load Current" + poolNumber.getAndIncrement() + "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            // A stack size of 0 leaves the size to the platform default.
            Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            t
                    .setPriority(threadPriority);

            return t;
        }
    }
}
