/*
 * Routes headset, network, transport-control and external audio-focus broadcasts to the service,
 * after first passing each intent to onIntentReceived. Next, previous and headset-hook actions are
 * not run directly: they post delayed ServiceHandler messages, so quick repeats collapse or
 * combine. For headset-plug, service-state, connectivity and Wi-Fi actions, the first broadcast of
 * each kind only clears a flag or marks initialization.
 */
package fm.xiami.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import fm.xiami.util.Logger;
import fm.xiami.util.NetworkUtil;

class PlaybackReceiver extends BroadcastReceiver {

	final AbstractMusicService service;

	PlaybackReceiver(AbstractMusicService service) {
		this.service = service;
	}

	/**
	 * Each flag drops only the first broadcast of its own action; the network check runs from the
	 * second one on.
	 */
	boolean ignoreFirstServiceState = true, ignoreFirstConnectivity = true, ignoreFirstWifi = true;

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();

		service.onIntentReceived(intent);
		if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
			// After the first plug broadcast, a state of 0 pauses playback; a missing state
			// defaults to 1 and counts as plugged in.
			if (!this.service.headsetInitialized) {
				this.service.headsetInitialized = true;
			} else {
				// 0 代表unplugged
				if (intent.getIntExtra("state", 1) == 0) {
					// 是否在播放
					if (this.service.isPlaying()) {
						this.service.pauseOnHeadsetUnplug();
					}
				}
			}

		} else if ("fm.xiami.bc.play_state_changed".equals(action)) {
			// A play-state change refreshes the notification, widgets and lock screen.
			this.service.updateForeground();
			this.service.updateWidgets();
			this.service.updateLockScreen();
		} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action) || WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)
				|| "android.intent.action.SERVICE_STATE".equals(action)) {

			if (ignoreFirstServiceState && "android.intent.action.SERVICE_STATE".equals(action)) {
				ignoreFirstServiceState = false;
			} else if (ignoreFirstConnectivity && ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				ignoreFirstConnectivity = false;
			} else if (ignoreFirstWifi && WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
				ignoreFirstWifi = false;
			} else {

				// Example: a stored type of 0 and a current type of 1 sends the network-connect
				// broadcast, then, because the type changed, reschedules message 1.
				int currentNetworkType = NetworkUtil.getNetworkType(this.service);
				// 0 means no network connection
				if (this.service.networkType == 0 && currentNetworkType != 0) {
					Logger.info("network is connect now!");
					this.service.sendBroadcast(new Intent("fm.xiami.bc.network.connect"), this.service.title);
				}

				if (this.service.networkType != currentNetworkType) {
					this.service.networkType = currentNetworkType;

					// Removing pending message 1 before reposting means a burst of changes within
					// a second gives one onNetworkChanged call.
					this.service.handler.removeMessages(1);
					this.service.handler.sendEmptyMessageDelayed(1, 1000);
				}
			}

		} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			// nothing to do when the screen turns off
		} else if ("fm.xiami.bc.player.playpause".equals(action)) {
			// When not playing, an uninitialized player starts with play and an initialized one
			// continues with resume.
			if (this.service.isPlaying()) {
				this.service.pausePlayback();
			} else {
				if (!this.service.isPlayerInitialized()) {
					this.service.play();
				} else {
					this.service.resume();
				}
			}
		} else if ("fm.xiami.bc.player.playnext".equals(action)) {
			// Any pending next or previous is dropped before message 5 is posted after 300 ms, so
			// only the last quick press runs.
			if (this.service.handler.hasMessages(5)) {
				this.service.handler.removeMessages(5);
			}

			if (this.service.handler.hasMessages(6)) {
				this.service.handler.removeMessages(6);
			}

			this.service.handler.sendEmptyMessageDelayed(5, 300);
		} else if ("fm.xiami.bc.player.playprev".equals(action)) {
			// Same 300 ms collapsing as next, but posting message 6.
			if (this.service.handler.hasMessages(5)) {
				this.service.handler.removeMessages(5);
			}

			if (this.service.handler.hasMessages(6)) {
				this.service.handler.removeMessages(6);
			}

			this.service.handler.sendEmptyMessageDelayed(6, 300);
		} else if ("fm.xiami.bc.player.playstop".equals(action)) {
			this.service.stop();
		} else if ("fm.xiami.bc.player.headsethook".equals(action)) {

			// One press posts message 2 (toggle) after the timeout; a second press while 2 is
			// pending replaces it with 3 (next if playing), and more presses keep postponing 3.
			// Example: two quick presses skip to the next track after the delay.
			if (this.service.handler.hasMessages(3)) {
				this.service.handler.removeMessages(3);
				this.service.handler.sendEmptyMessageDelayed(3, AbstractMusicService.longPressTimeout);
			} else if (this.service.handler.hasMessages(2)) {
				this.service.handler.removeMessages(2);
				this.service.handler.sendEmptyMessageDelayed(3, AbstractMusicService.longPressTimeout);
			} else {
				this.service.handler.sendEmptyMessageDelayed(2, AbstractMusicService.longPressTimeout);
			}

		} else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
			// Audio becoming noisy pauses at once, without a fade.
			if (this.service.isPlaying()) {
				this.service.pauseNow();
			}
		} else if ("xiami.laiwang.audiofocus.notify".equals(action)) {
			// "playing" pauses current playback and sets externallyPaused; "stop" resumes only
			// playback this branch paused, and only if nothing is playing now.
			String state = intent.getStringExtra("state");

			if ("stop".equals(state)) {
				if (this.service.externallyPaused) {
					if (!this.service.isPlaying()) {
						this.service.resume();
						this.service.externallyPaused = false;
					}
				}
			} else if ("playing".equals(state)) {
				if (this.service.isPlaying()) {
					this.service.externallyPaused = true;
					this.service.pauseNow();
				}
			}
		}
	}
}
