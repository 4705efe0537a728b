/*
 * Receives playback, headset, network and external control broadcasts for an AbstractMusicService
 * and turns each into calls on it. Every intent first goes to service.handleIntent, then one
 * branch runs by action. Several branches schedule messages on service.handler instead of acting
 * at once, so bursts of presses or network changes collapse into a single delayed message. Three
 * flags make sure only the first broadcast of each network action is skipped.
 */
package com.selvanix.tv.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.selvanix.tv.utils.AppFlags;

import fm.xiami.util.Logger;
import fm.xiami.util.NetworkUtil;

class MusicActionReceiver extends BroadcastReceiver {

    final AbstractMusicService service;

    /**
     * Each flag starts true and is cleared by the first broadcast of its action; later broadcasts
     * of that action are then handled.
     */
    boolean serviceStateSkipped = true;
    boolean connectivitySkipped = true;
    boolean wifiSkipped = true;

    MusicActionReceiver(AbstractMusicService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        service.handleIntent(intent);

        // 耳机插拔状态
        if (AudioManager.ACTION_HEADSET_PLUG.equals(action)) {
            // The first headset broadcast only marks the service ready; after that, state 0
            // (unplugged, read with default 1 when absent) while playing calls releaseCallPause.
            if (!service.isReady) {
                service.isReady = true;
            } else if (intent.getIntExtra("state", 1) == 0 && service.isPlaying()) {
                service.releaseCallPause();
            }
        } else if ("fm.xiami.bc.play_state_changed".equals(action)) {
            service.updateForegroundNotification();
            service.onPlayerComplete();
            service.onPlayerStopped();
        } else if ("fm.xiami.bc.player_complete".equals(action)) {
            service.crossFadeNext(true);
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action) || WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)
                || "android.intent.action.SERVICE_STATE".equals(action)) {
            // 每种广播的第一次(注册时的粘性广播)被忽略
            if (serviceStateSkipped && "android.intent.action.SERVICE_STATE".equals(action)) {
                serviceStateSkipped = false;
            } else if (connectivitySkipped && ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                connectivitySkipped = false;
            } else if (wifiSkipped && WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                wifiSkipped = false;
            } else {
                // service.focusState holds the last network type here; a change from 0 to any
                // other type sends the connect broadcast, limited to receivers holding
                // service.permission.
                int thisState = NetworkUtil.getNetworkType(service);
                if (service.focusState == 0 && thisState != 0) {
                    Logger.info("network is connect now!");
                    service.sendBroadcast(new Intent("fm.xiami.bc.network.connect"), service.permission);
                }
                if (service.focusState != thisState) {
                    service.focusState = thisState;
                    // Removing pending message 1 before posting it again means several changes
                    // within one second yield one message, sent 1000 ms after the last change.
                    service.handler.removeMessages(1);
                    service.handler.sendEmptyMessageDelayed(1, 1000L);
                }
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            // 锁屏时不做处理
        } else if ("fm.xiami.bc.player.playpause".equals(action)) {
            // When not playing and the player is not ready, the current song starts from scratch;
            // otherwise the paused player resumes.
            if (service.isPlaying()){
                service.fadeOutPause();
            } else if (!service.isPlayerReady()){
                service.playCurrent();
            } else {
                service.resume();
            }
        } else if ("fm.xiami.bc.player.playnext".equals(action)) {
            // Next and previous cancel each other's pending message, so rapid presses end in one
            // move, chosen by the last press, 300 ms later.
            if (service.handler.hasMessages(5)) {
                service.handler.removeMessages(5);
            }
            if (service.handler.hasMessages(6)) {
                service.handler.removeMessages(6);
            }
            service.handler.sendEmptyMessageDelayed(5, 300);
        } else if ("fm.xiami.bc.player.playprev".equals(action)) {
            if (service.handler.hasMessages(5)) {
                service.handler.removeMessages(5);
            }
            if (service.handler.hasMessages(6)) {
                service.handler.removeMessages(6);
            }
            service.handler.sendEmptyMessageDelayed(6, 300);
        } else if ("fm.xiami.bc.player.playstop".equals(action)) {
            service.stopPlayer();
        } else if ("fm.xiami.bc.player.headsethook".equals(action)) {
            // Counts hook presses by message: a first press posts 2; a press while 2 is pending
            // swaps it for 3; a press while 3 is pending restarts its delay. Each waits
            // longPressDelay.
            if (service.handler.hasMessages(3)) {
                service.handler.removeMessages(3);
                service.handler.sendEmptyMessageDelayed(3, AbstractMusicService.longPressDelay);
            } else if (service.handler.hasMessages(2)) {
                service.handler.removeMessages(2);
                service.handler.sendEmptyMessageDelayed(3, AbstractMusicService.longPressDelay);
            } else {
                service.handler.sendEmptyMessageDelayed(2, AbstractMusicService.longPressDelay);
            }
        } else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
            if (service.isPlaying()) {
                service.pause();
            }
        } else if ("xiami.laiwang.audiofocus.notify".equals(action)) {
            String noti = intent.getStringExtra("state");
            if ("stop".equals(noti)) {
                // destroyed marks a pause made by the playing notification, so stop only resumes
                // playback that this branch paused.
                if (service.destroyed && !service.isPlaying()) {
                    service.resume();
                    service.destroyed = false;
                }
            } else if ("playing".equals(noti)) {
                if (service.isPlaying()) {
                    service.destroyed = true;
                    service.pause();
                }
            }
        } else if ("com.ali.dualtrack.switch2mode1".equals(action)) {
            // secondChannel follows the broadcast even without a pending switch; a failed switch
            // leaves switchPending set and does not restart playback.
            AppFlags.secondChannel = true;
            if (AppFlags.switchPending) {

                boolean success = intent.getBooleanExtra("ifsuccess", false);
                if (success) {
                    Logger.debug("entry second channel");

                    AppFlags.switchPending = false;
                    service.playCurrent();
                } else {
                    Logger.error("entry second channel failed!");
                }
            }
        } else if ("com.ali.dualtrack.switch2mode0".equals(action)) {
            AppFlags.secondChannel = false;
            if (AppFlags.switchPending) {
                boolean success = intent.getBooleanExtra("ifsuccess", false);
                if (success) {
                    Logger.debug("exit second channel");

                    AppFlags.switchPending = false;
                    service.playCurrent();
                } else {
                    Logger.error("exit second channel failed!");
                }
            }

        }
    }
}
