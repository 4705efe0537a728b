/*
 * Concrete playback service for online list sources, driven by EventBus events, voice-control
 * broadcasts and clients bound through LocalBinder. A PlaySourceEvent reaches playSource, which
 * needs a network; it applies the current play mode, installs the source through setPlaySource and
 * starts playback. setPlaySource also writes the source to a cache file named playing on a new
 * thread. On creation a RestoreSourceTask starts in the background. loadSource and saveSource
 * share the instance lock, so reads and writes of that file do not overlap.
 */
package com.selvanix.tv.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.selvanix.tv.R;
import com.selvanix.tv.activities.MainActivity;
import com.selvanix.tv.database.PreferenceStore;
import com.selvanix.tv.events.ClearQueueEvent;
import com.selvanix.tv.events.FlagEvent;
import com.selvanix.tv.events.PlaySourceEvent;
import com.selvanix.tv.source.AbstractListSource;
import com.selvanix.tv.source.AbstractOnlineSource;
import com.selvanix.tv.source.ListSource;
import com.selvanix.tv.utils.AppFlags;

import de.greenrobot.event.EventBus;

import fm.xiami.exception.ExternalStorageException;
import fm.xiami.media.AudioSource;
import fm.xiami.util.FileUtil;
import fm.xiami.util.Logger;
import fm.xiami.util.NetworkUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Map;

public class PlayService extends AbstractListMusicService {

    private Notification notification;

    private IBinder binder = new LocalBinder();
    /**
     * Current play mode. It starts as LOOP_LIST and is copied onto each new source by playSource.
     */
    int playMode = AbstractListSource.PLAY_MODE_LOOP_LIST;
    /**
     * Hides the inherited handler field. PhoneCallListener reads service.handler through an
     * AbstractMusicService reference, so its messages still go to MusicServiceHandler, not to this
     * plain Handler.
     */
    Handler handler = new Handler();

    /**
     * Sets a list source without saving it again; used when a saved source is restored.
     */
    static void applyRestoredSource(PlayService service, AbstractListSource source) {
        service.setRestoredSource(source);
    }

    @Override
    public AbstractListSource getListSource() {
        return getPlaylistSource();
    }

    @Override
    public AudioSource getSource() {
        return getPlaylistSource();
    }

    @Override
    public void onCreate() {
        // The base setup runs first, so the AudioManager and the broadcast permission exist before
        // any source is restored or played.
        super.onCreate();
        Logger.debug("playservice onCreate register eventBus");
        EventBus.getDefault().register(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.yunos.tv.alitvasr.action.VOICE_CONTROL");
        registerReceiver(voiceReceiver, filter);
        restoreSourceAsync();
    }

    @Override
    public void onDestroy() {
        Logger.debug("playservice onDestroy");
        super.onDestroy();
        unregisterReceiver(voiceReceiver);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPlayerReset() {

    }

    @Override
    protected Notification createNotification() {
        // Built once and cached. It opens MainActivity with SINGLE_TOP and CLEAR_TOP, and
        // FLAG_NO_CLEAR stops the user from clearing it.
        if (notification == null) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    intent, 0);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(
                    this);

            builder.setSmallIcon(R.drawable.xiami_launcher_icon)
                    .setContentIntent(pendingIntent).getNotification();

            builder.setContentTitle(getString(R.string.app_name));
            builder.setContentText(getString(R.string.app_desc));

            notification = builder.getNotification();
            notification.flags |= Notification.FLAG_NO_CLEAR;
        }
        return notification;
    }

    @Override
    protected void onPlayerError(String reason) {

    }

    @Override
    protected void onPlayerComplete() {

    }

    @Override
    protected void onPlayerStopped() {

    }

    /**
     * Empty, so play, playCurrent and resume do nothing while no source is set, even after focus
     * is granted.
     */
    @Override
    protected void loadDefaultSource() {

    }


    @Override
    public boolean isShakeEnabled() {
        return false;
    }

    @Override
    public void onPlayStateChanged(boolean playing) {
        EventBus.getDefault().post(new FlagEvent(playing));
    }

    @Override
    public boolean supportsMediaButton() {
        return false;
    }

    @Override
    public ComponentName createMediaButtonReceiver() {
        return null;
    }

    @Override
    public int getNotificationId() {
        return 1;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Cycles the play mode 0 -> 1 -> 2 -> 0; only applied while a source is set.
     */
    public void togglePlayMode() {
        // Any mode other than LOOP_LIST or LOOP_SINGLE, SHUFFLE included, falls back to LOOP_LIST.
        // Without a source nothing changes: the mode is neither advanced nor persisted.
        int nextMode = AbstractListSource.PLAY_MODE_LOOP_LIST;
        switch (playMode) {
            case AbstractListSource.PLAY_MODE_LOOP_LIST: {
                nextMode = AbstractListSource.PLAY_MODE_LOOP_SINGLE;
                break;
            }
            case AbstractListSource.PLAY_MODE_LOOP_SINGLE: {
                nextMode = AbstractListSource.PLAY_MODE_SHUFFLE;
                break;
            }
            default:
                break;
        }
        AbstractOnlineSource source = getPlaylistSource();
        if (source != null) {
            playMode = nextMode;
            PreferenceStore.getInstance().putInt("key.play_mode", playMode);
            source.setPlayMode(playMode);
            EventBus.getDefault().post(new ClearQueueEvent());
        }
    }


    public int playSource(AbstractOnlineSource source) {
        Logger.debug("playSource enter...");
        int ret = -1;

        // When NetworkUtil reports type 0, the source is neither installed nor played and -1 is
        // returned; otherwise the result is 0.
        if (NetworkUtil.getNetworkType(this) != 0) {
            source.setPlayMode(playMode);
            // If a player already exists, setSource starts the new source through playCurrent and
            // then play runs again. For the very first source, setSource only builds the player,
            // and play starts it.
            setPlaySource(source);
            Logger.debug("playSource start play,source size=" + source.getSongs().size());
            play();
            ret = 0;
        }
        return ret;
    }

    public AbstractOnlineSource getPlaylistSource() {
        // The cast requires every source given to this service to be an AbstractOnlineSource.
        return (AbstractOnlineSource) super.getListSource();
    }

    /**
     * Installs the source, then saves it on a fresh thread. Saves from rapid source changes may
     * run in any order, though saveSource's lock keeps each write whole.
     */
    protected void setPlaySource(AbstractOnlineSource source) {
        Logger.debug("setSource source size=" + source.getSongs().size());
        super.setListSource(source);
        saveSourceAsync(source);
    }

    public int playNext() {
        // In single-loop mode the source's position is moved to getNext by hand before the
        // cross-fade. The result is crossFadeNext's, which is 4.
        if (playMode == AbstractListSource.PLAY_MODE_LOOP_SINGLE) {
            AbstractOnlineSource source = getPlaylistSource();
            if (source != null) {
                source.setCurrentPosition(source.getNext());
            }
        }
        return crossFadeNext(false);
    }

    public int playPrevious() {
        // Mirrors playNext: in single-loop mode the position is moved to getPrevious first.
        if (playMode == AbstractListSource.PLAY_MODE_LOOP_SINGLE) {
            AbstractOnlineSource source = getPlaylistSource();
            if (source != null) {
                source.setCurrentPosition(source.getPrevious());
            }
        }
        return crossFadePrevious();
    }

    public int getPlayMode() {
        return playMode;
    }

    /**
     * The home key leaves the app, which then stops this service: playback fades out, unless it
     * was moved to the second channel to go on in the background.
     */
    public void onHomePressed() {
        if (!AppFlags.keepAlive && isPlaying()) {
            fadeOutPause();
        }
    }

    private void restoreSourceAsync() {
        // Each call starts a new plain thread that runs RestoreSourceTask with this service.
        new Thread(new RestoreSourceTask(this)).start();
    }

    /**
     * Reads the file playing from the cache directory as lenient JSON. A missing, unreadable or
     * malformed file, or a top level that is not an object, yields null. Only a name equal to
     * ListSource's simple name is decoded. If that source member fails to parse, the file is
     * deleted and null is returned after unknown source is logged, as happens for any other name.
     */
    final synchronized AbstractOnlineSource loadSource() throws ExternalStorageException {
        AbstractOnlineSource source = null;

        Gson gson = new Gson();

        File dir = FileUtil.getCacheDir(this);
        File playing = new File(dir, "playing");

        if (playing.exists()) {
            JsonElement element = null;
            FileInputStream in = null;
            try {
                in = new FileInputStream(playing);

                JsonReader reader = new JsonReader(new InputStreamReader(in));
                reader.setLenient(true);
                element = gson.fromJson(reader, JsonElement.class);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (element == null) {

            } else if (!element.isJsonObject()) {

            } else {
                JsonObject jsonObject = element.getAsJsonObject();
                String name = jsonObject.get("name").getAsString();
                JsonElement sourceJson = jsonObject.get("source");
                if (ListSource.class.getSimpleName().equals(name)) {
                    try {
                        return gson.fromJson(sourceJson, ListSource.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        playing.delete();
                    }
                }
                Logger.error("unknown source");
            }
        }
        return source;
    }

    public void saveSourceAsync(final AbstractOnlineSource source) {
        new Thread(new StoreSourceTask(this, source)).start();
    }

    /**
     * Writes an object with name set to the class's simple name and source set to the serialized
     * source, the shape loadSource reads; a ListSource is stored under the name ListSource. An old
     * file is deleted first, and a missing directory is created only when no old file existed.
     * Every exception, including one from getCacheDir, is printed and swallowed.
     */
    final synchronized void saveSource(AbstractOnlineSource source) {
        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("name", source.getClass().getSimpleName());
            map.put("source", source);

            String json = gson.toJson(map);
            map.clear();
            File dir = FileUtil.getCacheDir(this);
            File playing = new File(dir, "playing");
            if (playing.exists()) {
                playing.delete();
            } else if (!dir.exists()) {
                dir.mkdirs();
            }

            FileOutputStream out = new FileOutputStream(playing);
            OutputStreamWriter osw = new OutputStreamWriter(out);
            try {
                osw.write(json);
                osw.flush();
                osw.close();
            } finally {
                if (out != null) {
                    out.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShake() {

    }

    /**
     * By EventBus's naming rule this runs on the main thread; a null source is only logged.
     */
    public void onEventMainThread(PlaySourceEvent event) {
        Logger.debug("receive play list");
        if (event.getSource() == null) {
            Logger.debug("receive play list source=null");
        } else {
            playSource(event.getSource());
        }
    }

    /**
     * Hands bound clients this service instance directly.
     */
    public class LocalBinder extends Binder {

        public PlayService getService() {
            return PlayService.this;
        }
    }

    /**
     * Goes through AbstractListMusicService.setListSource, so the load listener and onStartPlay
     * still apply, but the save done by setPlaySource is skipped.
     */
    private void setRestoredSource(AbstractListSource source) {
        super.setListSource(source);
    }

    /**
     * Field initializers run at construction, so this receiver exists before onCreate registers
     * it.
     */
    private BroadcastReceiver voiceReceiver = new VoiceControlReceiver(this);
}
