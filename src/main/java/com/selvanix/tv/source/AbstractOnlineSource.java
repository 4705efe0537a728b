/*
 * Adds online behaviour to the list source: a play-mode field, resolving the current song to a
 * playable path, and reporting plays. getAudioPath locks the position, stores it under
 * key.play_pos for RestoreSourceTask, and either uses a local file URL or fetches fresh track
 * details through the Songs.getTrackDetail API call. Special strings stand for no current song and
 * no usable URL, and hooks such as loadMore and autoSaveSong do nothing here.
 */
package com.selvanix.tv.source;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.selvanix.tv.XiamiApplication;
import com.selvanix.tv.database.PreferenceStore;
import com.selvanix.tv.entities.PlayLog;
import com.selvanix.tv.entities.Song;
import com.selvanix.tv.events.RefreshEvent;
import com.selvanix.tv.jobs.AddPlayLogJob;
import com.selvanix.tv.utils.ActivityLifecycleTracker;
import com.selvanix.tv.utils.JobHelper;

import de.greenrobot.event.EventBus;

import fm.xiami.oauth.ApiCallRequest;
import fm.xiami.oauth.AuthExpiredException;
import fm.xiami.oauth.XiamiOAuth;
import fm.xiami.oauth.parser.JsonItemParser;
import fm.xiami.oauth.exception.ParseException;
import fm.xiami.oauth.exception.RequestException;
import fm.xiami.oauth.exception.ResponseErrorException;
import fm.xiami.util.CommonUtil;
import fm.xiami.util.Logger;
import fm.xiami.util.TimeUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

public abstract class AbstractOnlineSource extends AbstractListSource implements Cloneable {

    /**
     * Holds one of the PLAY_MODE_ constants; ListSource reads it through getPlayMode to pick how
     * to move.
     */
    public int mCurPlayMode;

    @Override
    public void clockTick(long timerTick) {
    }

    public void setPlayMode(int playMode) {
        this.mCurPlayMode = playMode;
    }

    public int getPlayMode() {
        return mCurPlayMode;
    }

    /**
     * 请求歌曲的播放详情
     */
    private Song requestSong(Song song) {
        String deviceId = null;
        try {
            // A failure to get the channel id aborts the request and returns null.
            deviceId = XiamiApplication.getInstance().getChannelId();
        } catch (InterruptedException e) {
            e.printStackTrace();
            return null;
        } catch (ExecutionException e) {
            e.printStackTrace();
            return null;
        }
        XiamiOAuth oauth = XiamiApplication.getInstance().getOAuth();
        Map<String, Object> params = new HashMap<>();
        params.put("id", song.getSongId());
        // Without a device id the request is still sent, with only an error logged.
        if(deviceId != null){
        	 params.put("device_id", deviceId);
        } else {
        	Logger.error("deviceId is null!");
        }      
        // Quality comes from the online_play_quality preference, with default "l".
        params.put("quality", PreferenceStore.getInstance().getString2("online_play_quality", "l"));
        ApiCallRequest request = new ApiCallRequest(oauth, "Songs.getTrackDetail", params);
        JsonItemParser jsonElementParser = new JsonItemParser<>(JsonElement.class);
        JsonItemParser songParser = new JsonItemParser<>(Song.class);
        try {
            request.makeRequest();
            // The response is parsed twice: first as raw JSON to reject an empty item, then as a
            // Song.
            JsonElement jsonElement = (JsonElement) request.parseJsonItem(jsonElementParser);
            if (CommonUtil.isEmptyJson(jsonElement)) {
                return null;
            }
            Song newSong = (Song) request.parseJsonItem(songParser);
            // Passes the fresh details to the list's own Song through setSong, then posts
            // RefreshEvent.
            song.setSong(newSong);
            EventBus.getDefault().post(new RefreshEvent());
            return newSong;
        } catch (RequestException e) {
        	if(e.getMessage().contains("device_not_register")){
        	
        	}
            e.printStackTrace();
        } catch (ResponseErrorException e) {
        	if(e.getMessage().contains("device_not_register")){
        	
        	}
            e.printStackTrace();
        } catch (ParseException e) {
        	if(e.getMessage().contains("device_not_register")){
        	
        	}
            e.printStackTrace();
        } catch (AuthExpiredException e) {
            e.printStackTrace();
        }
        // Any of the caught request, response, parse or auth errors ends here with null, so
        // getAudioPath falls back to the stored URL.
        return null;
    }

    @Override
    public String getAudioPath() {
        Logger.debug("getAudioPath enter...");
        // The lock makes setIndex calls, and so moves to other songs, fail until unLockPosition,
        // keeping the saved and the resolved position the same.
        lockPosition();
        PreferenceStore.getInstance().putInt("key.play_pos", getCurrent());
        String path;
        Song current = getCurrentSong();
        if (current == null) {
            Logger.debug("getAudioPath song = null");
            // Every return path unlocks; a new early return must do the same or the position stays
            // frozen.
            unLockPosition();
            return "PATH_PLAY_NEXT";
        } else {
            Logger.debug("getAudioPath current play song=" + current.getSongName());
        }
        // sourceOriginal 1 marks a local song, played from its file URL without a network call.
        if (current.getSourceOriginal() == 1) {
            // 本地歌曲
            Logger.debug("getAudioPath local song");
            path = current.getFileUrl();
        } else {
            // 在线收听
            Logger.debug("getAudioPath start track detail:song=" + current.getSongName());
            Song newSong = requestSong(current);
            if (newSong != null) {
                path = newSong.getTrackUrl();
                Logger.debug("getAudioPath track detail success:new url=" + path);
            } else {
                path = current.getTrackUrl();
                Logger.debug("getAudioPath track detail failed:old url=" + path);
            }
            // Empty fetched and stored URLs both mean there is nothing to stream.
            if (TextUtils.isEmpty(path)) {
                Logger.debug("getAudioPath toast：没有可用的网络连接，请检查后重试");
                path = "PATH_NO_NETWORK";
            }
        }
        unLockPosition();
        return path;
    }

    @Override
    public void loadMore(boolean won) {

    }

    @Override
    public void onStartPlay() {
    }

    @Override
    public void countPlay() {
        Song current = getCurrentSong();
        if (current != null) {
            // Each call queues one play log job with the song id and server time in seconds;
            // nothing is queued without a current song.
            ActivityLifecycleTracker.track(XiamiApplication.getInstance());
            PlayLog playLog = new PlayLog();
            playLog.setSongId(current.getSongId());
            playLog.setPlayTime(TimeUtil.getServerTimeSeconds());
            JobHelper.addJob(new AddPlayLogJob(playLog));
        }
    }

    @Override
    public boolean getAutoDownloadSetting() {
        return false;
    }

    @Override
    public void autoSaveSong(String str) {
    }

}
