/*
 * Plays an AudioSource through one MusicPlayer and handles audio focus, phone calls, broadcast
 * receivers and the foreground notification. The player is created lazily in setSource and reused
 * afterwards; later sources are swapped into it and start at once. Every start path (play,
 * playCurrent, resume, crossFadeNext, crossFadePrevious) first requests audio focus on the chosen
 * stream and does nothing without it. setPlaying keeps the playing flag, the subclass callback and
 * the source's own flag in step. onCreate must run before any playback, since it fetches the
 * AudioManager and the broadcast permission that later calls use.
 */
package com.selvanix.tv.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Pair;
import android.view.ViewConfiguration;

import com.selvanix.tv.utils.DeviceUtil;

import fm.xiami.app.FmApplication;
import fm.xiami.media.AudioSource;
import fm.xiami.media.MusicPlayer;
import fm.xiami.util.Logger;
import fm.xiami.widget.ShakeDetector;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Abstract music service.
 * <p/>
 * Provide basic playing actions(play/pause/shift song) based on a AudioSource.
 */
public abstract class AbstractMusicService extends Service implements ShakeDetector.OnShakeListener {

    /**
     * Long-press timeout plus 100 ms, in milliseconds.
     */
    static final int longPressDelay = ViewConfiguration.getLongPressTimeout() + 100;
    /**
     * Receiver permission attached to every broadcast this service sends. It is taken from the
     * application's getAppSecret in onCreate, so it is null until then.
     */
    protected String permission;
    boolean isReady = false;

    /**
     * Runs the numbered messages handled by MusicServiceHandler, such as the delayed call-ended
     * message 4.
     */
    Handler handler = new MusicServiceHandler(this);
    private AudioManager audioManager;
    private MusicPlayer player;
    /**
     * Counts immediate focus retries in resume. It is capped at 3 and reset only after a granted
     * request made while a source is set.
     */
    private int resumeRetries = 0;
    /**
     * Stream used both for focus requests and by the player. onCreate switches it on TV devices,
     * and a player built after that uses the new value.
     */
    private int audioStreamType = AudioManager.STREAM_MUSIC;
    int focusState = AudioManager.AUDIOFOCUS_LOSS;
    /**
     * the service is paused by user
     */
    private boolean userPaused = true;
    /**
     * the service is in the pause/playing state
     */
    private boolean playing = false;
    private ShakeDetector shakeDetector;
    private ComponentName mediaButtonReceiver;
    /**
     * Set only when a call pauses active playback, so the end of the call resumes only what the
     * call interrupted.
     */
    private boolean resumeAfterCall = false;
    private PhoneStateListener phoneStateListener = new PhoneCallListener(this);
    private BroadcastReceiver mediaReceiver = new MediaReceiver(this);
    private BroadcastReceiver playerReceiver = new MusicActionReceiver(this);
    private int sdkVersion = Build.VERSION.SDK_INT;
    private AudioSource source;
    /**
     * Single-thread executor handed to the MusicPlayer; onDestroy shuts it down and clears it.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    boolean stopping = false;
    boolean destroyed = false;

    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusHandler(this);

    public abstract int getNotificationId();

    public abstract boolean isShakeEnabled();

    public abstract boolean supportsMediaButton();

    public abstract ComponentName createMediaButtonReceiver();

    /**
     * Returns (duration, position) from the player, or (0, 0) before the first source has created
     * one.
     */
    public Pair<Long, Long> getProgress() {
        return player != null ? new Pair<Long, Long>(player.duration(),
                player.position()) : new Pair<Long, Long>(0L, 0L);
    }

    /**
     * handle method calls of a specific intent
     */
    public void handleIntent(Intent intent) {

    }

    protected abstract Notification createNotification();

    protected abstract void loadDefaultSource();

    protected AudioSource getSource() {
        return source;
    }

    /**
     * Releases the previous source before the swap. The first non-null source builds the player
     * without starting it; any later source goes into the existing player and starts at once
     * through playCurrent. A null source leaves the player holding its last source. The change
     * broadcast is sent in every case.
     */
    protected void setSource(final AudioSource source) {
        if (this.source != null) {
            Logger.debug("setSource:clear old source");
            this.source.release();
        }
        Logger.debug("setSource:new source come");
        this.source = source;
        if (this.source == null) {

        } else {
            if (player == null) {
                Logger.debug("setSource:construct MusicPlayer and set new source");
                player = new MusicPlayer(this, source, executor, audioStreamType);
            } else {
                Logger.debug("setSource:MusicPlayer is ready and set new source");
                player.setSource(this.source);
                playCurrent();
            }
        }
        sendBroadcast(new Intent("fm.xiami.bc.audio_source_changed"), permission);
    }

    /**
     * Starting playback clears userPaused. onPlayStateChanged fires only on a real change: false
     * then true fires once, true then true fires nothing. The source always receives the new flag.
     */
    private void setPlaying(boolean playing) {
        if (playing) {
            userPaused = false;
        }
        if (this.playing != playing) {
            this.playing = playing;
            onPlayStateChanged(this.playing);
        }

        if (source != null) {
            source.setPlaying(playing);
        }

    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isPlayerReady() {
        return player != null && player.isInitialized();
    }

    public void loadCurrentSong() {
        if (player != null) {
            player.loadCurrent();
        }
    }

    public abstract void onPlayStateChanged(boolean playing);

    /**
     * Registers the call listener and both receivers, then reads the AudioManager, the broadcast
     * permission and the TV stream type. Subclasses must call this before any playback call,
     * because those fields stay unset until here.
     */
    @Override
    public void onCreate() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction("com.selvanix.meta_changed");
        filter.addAction("fm.xiami.bc.play_state_changed");
        filter.addAction("fm.xiami.bc.player_complete");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction("android.intent.action.SERVICE_STATE");
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction("fm.xiami.bc.player.playnext");
        filter.addAction("fm.xiami.bc.player.playpause");
        filter.addAction("fm.xiami.bc.player.headsethook");
        filter.addAction("fm.xiami.bc.player.playprev");
        filter.addAction("fm.xiami.bc.player.playstop");
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        filter.addAction("xiami.laiwang.audiofocus.notify");
        filter.addAction("com.ali.dualtrack.switch2mode0");
        filter.addAction("com.ali.dualtrack.switch2mode1");
        registerReceiver(playerReceiver, filter);

        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        iFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        iFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        iFilter.addAction(Intent.ACTION_MEDIA_SHARED);
        iFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        iFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        // The media mount actions carry file URIs, so without this data scheme the filter would
        // match none of them.
        iFilter.addDataScheme("file");
        registerReceiver(mediaReceiver, iFilter);
        mediaButtonReceiver = createMediaButtonReceiver();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        FmApplication appContext = (FmApplication) getApplication();
        permission = appContext.getAppSecret();

        // TV devices use a different stream type for both focus and the player.
        if (DeviceUtil.isTvDevice()) {
            audioStreamType = 10;
        }
        super.onCreate();
    }

    /**
     * Saves play time and releases the player before its source. It then undoes the registrations
     * made in onCreate, drops audio focus and the foreground notification, and stops the executor
     * last.
     */
    @Override
    public void onDestroy() {
        if (player != null) {
            player.updatePlayTime();
            player.release();
        }

        if (source != null) {
            Logger.debug("onDestroy clear old source");
            source.release();
        }

        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        unregisterReceiver(playerReceiver);
        unregisterReceiver(mediaReceiver);

        // startShakeListening dereferences shakeDetector, so it is called only when a detector
        // exists; it removes this listener and unregisters the detector.
        if (isShakeEnabled() && shakeDetector != null) {
            startShakeListening();
        }
        unregisterMediaButton();
        audioManager.abandonAudioFocus(audioFocusListener);
        stopForeground(true);

        if (this.executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; incoming
        // intents are not processed here.
        return START_STICKY;
    }

    /**
     * Fades out only once the player is initialized, and does a plain pause otherwise. The playing
     * flag drops first in both cases.
     */
    public void fadeOutPause() {
        Logger.verbose("pause");
        setPlaying(false);
        if (player != null) {
            if (player.isInitialized()) {
                player.fadeoutPause();
            } else {
                player.pause();
            }
        }
    }

    public void pause() {
        setPlaying(false);
        if (player != null) {
            player.pause();
        }
    }


    protected abstract void onPlayerStopped();

    /**
     * Starts the source's current song anew. With focus and a player, an empty source first loads
     * more, the player is paused, and playback starts again; pause followed by setPlaying(true)
     * makes a playing service report false and then true. With no source, the subclass's default
     * source is loaded instead.
     */
    public void playCurrent() {
        Logger.debug("PlayCurrent: enter...");
        int result = audioManager.requestAudioFocus(audioFocusListener, audioStreamType,
                AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            if (source == null) {
                loadDefaultSource();
            } else {
                if (player != null) {

                    if (source.isEmpty()) {
                        source.loadMore(true);
                    }
                    Logger.debug("playCurrent: start to play current");
                    pause();
                    setPlaying(true);
                    player.startPlayCurrent();
                }
            }
        }
    }

    protected abstract void onPlayerReset();

    protected abstract void onPlayerComplete();

    protected abstract void onPlayerError(String reason);

    public void stopPlayer() {
        pause();
        if (player != null) {
            player.stop();
            player.reset();
        }
    }

    /**
     * Unlike playCurrent, this continues with start when the player is already playing, and begins
     * the current song only when it is not. An empty source loads more even if no player exists
     * yet.
     */
    public void play() {
        Logger.debug("play: enter...");
        final int result = audioManager.requestAudioFocus(audioFocusListener, audioStreamType,
                AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Logger.debug("play: begin");
            if (source == null) {
                loadDefaultSource();
            } else {
                if (source.isEmpty()) {
                    source.loadMore(false);
                }
                if (player != null) {
                    setPlaying(true);
                    if (!player.isPlaying()) {
                        Logger.debug("play: start play current");
                        player.startPlayCurrent();
                    } else {
                        Logger.debug("play: start");
                        player.start();
                    }
                }
            }
        }
    }

    /**
     * Needs both focus and a player; an empty source loads more before the cross-fade. Returns 4
     * in every case.
     */
    public int crossFadeNext(boolean isSkip) {
        boolean isGain = audioManager.requestAudioFocus(audioFocusListener, audioStreamType,
                AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        if (isGain && player != null) {
            if (source != null && source.isEmpty()) {
                source.loadMore(true);
            }
            player.crossFadePlayNext(isSkip);
            setPlaying(true);
        }
        return 4;
    }

    /**
     * Same focus and player checks as crossFadeNext, but it never asks the source to load more.
     */
    public int crossFadePrevious() {
        boolean isGain = audioManager.requestAudioFocus(audioFocusListener, audioStreamType,
                AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        if (isGain && player != null) {
            player.crossFadePlayPrevious();
            setPlaying(true);
        }
        return 4;
    }

    /**
     * Pauses only if playing and records that, then gives up the media buttons for the duration of
     * the call.
     */
    protected void onCallStarted() {
        if (isPlaying()) {
            resumeAfterCall = true;
            pause();
        }
        if (supportsMediaButton()) {
            unregisterMediaButton();
        }
    }

    /**
     * Runs through handler message 4 after the phone goes idle. It resumes only playback that the
     * call paused, then takes the media buttons back.
     */
    protected void onCallEnded() {
        if (resumeAfterCall) {
            resumeAfterCall = false;
            resume();
        }
        if (supportsMediaButton()) {
            registerMediaButton();
        }
    }

    /**
     * A null notification from the subclass takes the service out of the foreground.
     */
    public void updateForegroundNotification() {
        Notification notification = createNotification();
        if (notification != null) {
            startForeground(getNotificationId(), notification);
        } else {
            stopForeground(true);
        }
    }

    /**
     * Clearing the flag means a call that ends later will not resume playback.
     */
    protected void releaseCallPause() {
        if (isPlaying()) {
            pause();
        }
        resumeAfterCall = false;
    }

    /**
     * Worked example: when the focus request fails, it recurses with resumeRetries at 1, 2 and 3,
     * four requests in all, then stops with the count left at 3. Later calls each make a single
     * attempt until a grant with a source resets the count. Results other than granted or failed
     * are not retried.
     */
    public void resume() {
        int result = audioManager.requestAudioFocus(audioFocusListener, audioStreamType,
                AudioManager.AUDIOFOCUS_GAIN);
        Logger.verbose("resume result:" + result + "count" + resumeRetries);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            if (source == null) {
                loadDefaultSource();
            } else {
                Logger.verbose("resume");
                if (source.isEmpty()) {
                    source.loadMore(false);
                }
                if (player != null) {
                    setPlaying(true);
                    player.start();
                }
                resumeRetries = 0;
            }
        } else if (resumeRetries < 3 && result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
            resumeRetries++;
            resume();
        }
    }

    @SuppressLint("NewApi")
    public void registerMediaButton() {
        // Registration is attempted only above SDK 8, and only when the subclass supplied a
        // receiver component.
        if (sdkVersion > 8 && mediaButtonReceiver != null) {
            audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);
        }
    }

    @SuppressLint("NewApi")
    public void unregisterMediaButton() {
        if (sdkVersion > 8 && mediaButtonReceiver != null) {
            // Exceptions are printed and swallowed, so a failed unregister cannot interrupt
            // onDestroy or call handling.
            try {
                audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void startShakeListening() {
        shakeDetector.removeOnShakeListener(this);
        try {
            shakeDetector.unregister();
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
        }
    }

}
