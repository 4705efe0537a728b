/*
 * Base Android service that drives a MusicPlayer over an AudioSource and reacts to audio focus,
 * phone calls, headset and media-button events. Subclasses supply the data source, notification,
 * widgets, lock screen and network handling. Playing-state changes go through setPlaying, which
 * calls onPlayingChanged only on a real change and mirrors the state to the audio source.
 * AudioFocusListener, CallStateListener, PlaybackReceiver and ServiceHandler each hold this
 * service, share its package-visible flags and call back into its methods.
 */
package fm.xiami.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.view.ViewConfiguration;

import fm.xiami.media.AudioSource;
import fm.xiami.media.MusicPlayer;
import fm.xiami.util.Logger;
import fm.xiami.widget.ShakeDetector;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AbstractMusicService extends Service implements ShakeDetector.OnShakeListener {
	protected String title;

	/**
	 * Long-press timeout plus 100 ms; PlaybackReceiver waits this long to tell one headset-hook
	 * press from several.
	 */
	static final int longPressTimeout = ViewConfiguration.getLongPressTimeout() + 100;

	private AudioSource audioSource;

	private MusicPlayer player;
	private ComponentName mediaButtonReceiver;
	private AudioManager audioManager;

	private boolean loadPending = false;

	/**
	 * Lets PlaybackReceiver treat the first headset-plug broadcast only as initialization, not as
	 * an unplug.
	 */
	boolean headsetInitialized = false;
	Handler handler = new ServiceHandler(this);

	/**
	 * Counts focus retries inside resume and is reset only after a granted resume with a source,
	 * so it stays at 3 once retries run out.
	 */
	private int resumeRetries = 0;

	/**
	 * Holds -1 until PlaybackReceiver stores a NetworkUtil type; 0 there means no connection.
	 */
	int networkType = -1;

	private boolean idle = true;

	private boolean playing = false;

	/**
	 * Set when a call pauses playback so onCallEnded resumes it; unplugging the headset clears it.
	 */
	private boolean resumeOnCallEnd = false;

	boolean pausedByFocusLoss = false;

	boolean externallyPaused = false;

	@Override
	public void onCreate() {
		super.onCreate();
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
	}

	public abstract int getNotificationId();

	private PhoneStateListener phoneStateListener = new CallStateListener(this);

	private BroadcastReceiver extraReceiver = new ExtraReceiver(this);

	private BroadcastReceiver playbackReceiver = new PlaybackReceiver(this);

	/**
	 * onPlayingChanged fires only when the flag flips, but the audio source is told on every call.
	 */
	private void setPlaying(boolean playing) {
		if (playing) {
			idle = false;
		}

		if (this.playing != playing) {
			this.playing = playing;
			onPlayingChanged(this.playing);
		}

		if (audioSource != null) {
			audioSource.setPlaying(playing);
		}

	}

	public boolean isPlaying() {
		return playing;
	}

	public boolean isPlayerInitialized() {
		return (player != null && player.isInitialized());
	}

	public void onIntentReceived(Intent i) {

	}

	protected abstract void setDataSource(String url);

	public abstract boolean isRemoteControlEnabled();

	protected abstract void startPlaybackFromSource();

	public void pausePlayback() {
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

	/**
	 * Clearing resumeOnCallEnd keeps a headset unplugged mid-call from restarting playback after
	 * the call.
	 */
	protected void pauseOnHeadsetUnplug() {

		if (isPlaying()) {
			pauseNow();
		}

		resumeOnCallEnd = false;

	}

	protected void onCallStarted() {
		if (isPlaying()) {
			resumeOnCallEnd = true;
			pauseNow();
		}

		if (isRemoteControlEnabled()) {
			unregisterMediaButton();
		}

	}

	/**
	 * ServiceHandler also reaches this after message 3, so it can run with no call; then it only
	 * re-registers the media button.
	 */
	protected void onCallEnded() {

		if (resumeOnCallEnd) {
			resumeOnCallEnd = false;
			resume();
		}

		if (isRemoteControlEnabled()) {
			registerMediaButton();
		}

	}

	public void pauseNow() {
		setPlaying(false);

		if (player != null) {
			player.pause();
		}
	}

	protected abstract Notification buildNotification();

	/**
	 * Without a source, the subclass's startPlaybackFromSource builds one; with a source but no
	 * player, nothing starts.
	 */
	public void play() {

		if (audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {

			if (audioSource == null) {
				startPlaybackFromSource();
				loadPending = true;
			} else if (player != null) {

				if (audioSource.isEmpty()) {
					audioSource.loadMore(true);
				}

				setPlaying(true);

				player.startPlayCurrent();
			}
		}
	}

	public void stop() {
		pauseNow();

		if (player != null) {
			player.stop();
			player.reset();
		}
	}

	/**
	 * Expects audioSource to be set whenever player is; returns 4 whether or not focus was
	 * granted.
	 */
	public int playNext(boolean forceplay) {
		if (audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
			if (player != null) {

				if (audioSource.isEmpty()) {
					audioSource.loadMore(true);
				}

				player.crossFadePlayNext(forceplay);
				setPlaying(true);
			}
		}

		return 4;
	}

	public int playPrevious() {

		if (audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
			if (player != null) {
				player.crossFadePlayPrevious();
				setPlaying(true);
			}
		}

		return 4;
	}

	public void updateForeground() {
		Notification notification = buildNotification();

		if (notification != null) {
			// 把服务托管在前台
			startForeground(getNotificationId(), notification);
		} else {
			// stopForeground(true) also removes the notification when none is built.
			stopForeground(true);
		}
	}

	protected abstract void updateWidgets();

	protected abstract void updateLockScreen();

	public abstract void onPlayingChanged(boolean playing);

	/**
	 * Retries only on AUDIOFOCUS_REQUEST_FAILED: four failed requests in a row make calls with
	 * resumeRetries 0, 1, 2 and 3, and the last one gives up.
	 */
	public void resume() {

		int result = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

		Logger.verbose("resume result:" + result + "count" + resumeRetries);

		if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {

			if (audioSource == null) {
				startPlaybackFromSource();
			} else {
				Logger.verbose("resume");

				if (audioSource.isEmpty()) {
					audioSource.loadMore(false);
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

	protected abstract void onNetworkChanged();

	private int sdkVersion = Build.VERSION.SDK_INT;

	/**
	 * 注册耳机上遥控按钮的接收
	 */
	@SuppressLint("NewApi")
	public void registerMediaButton() {

		// Skipped at API level 8 and below, and when no receiver component is set.
		if (sdkVersion > 8) {
			if (mediaButtonReceiver != null) {
				audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);
			}
		}
	}

	@SuppressLint("NewApi")
	public void unregisterMediaButton() {
		if (sdkVersion > 8) {
			if (mediaButtonReceiver != null) {
				try {
					audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private ExecutorService executor = Executors.newSingleThreadExecutor();
	/**
	 * One instance is given to every focus request, so all focus changes reach the same listener.
	 */
	AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusListener(this);

}
