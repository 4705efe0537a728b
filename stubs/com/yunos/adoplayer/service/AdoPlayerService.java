// Stand-in (outside code): the TV platform's remote player service, bound by the action
// com.yunos.adoplayer.service.action. Each player it creates plays in this process through
// android.media.MediaPlayer and reports back through the listeners the client registered.
package com.yunos.adoplayer.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;
import android.view.Surface;

import com.yunos.adoplayer.aidl.AdoPlayerFactory;
import com.yunos.adoplayer.aidl.InputParameterParcel;
import com.yunos.adoplayer.aidl.MediaTrackInfo;
import com.yunos.adoplayer.aidl.OnAdoBundleInfoListener;
import com.yunos.adoplayer.aidl.OnBufferingUpdateListener;
import com.yunos.adoplayer.aidl.OnCompletionListener;
import com.yunos.adoplayer.aidl.OnErrorListener;
import com.yunos.adoplayer.aidl.OnInfoExtendListener;
import com.yunos.adoplayer.aidl.OnInfoListener;
import com.yunos.adoplayer.aidl.OnPreparedListener;
import com.yunos.adoplayer.aidl.OnSeekCompleteListener;
import com.yunos.adoplayer.aidl.OnSubtitleDataListener;
import com.yunos.adoplayer.aidl.OnTimedTextListener;
import com.yunos.adoplayer.aidl.OnVideoSizeChangedListener;
import com.yunos.adoplayer.aidl.OutputParameterParcel;
import com.yunos.adoplayer.aidl.RemoteAdoPlayer;
import com.yunos.adoplayer.aidl.SubtitleData;
import com.yunos.adoplayer.aidl.TimedText;

import java.util.HashMap;
import java.util.Map;

public class AdoPlayerService extends Service {

    private static final String TAG = "AdoPlayerService";

    private final AdoPlayerFactory.Stub factory = new AdoPlayerFactory.Stub() {
        @Override
        public RemoteAdoPlayer crateAdoPlayer() {
            return new Player();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return factory;
    }

    private interface Call {
        void run() throws RemoteException;
    }

    /** Calls a client listener; a client gone away is only logged. */
    static void send(Call call) {
        try {
            call.run();
        } catch (RemoteException e) {
            Log.w(TAG, "client listener failed", e);
        }
    }

    /** One remote player over one MediaPlayer; MediaPlayer events go to the client's listeners. */
    static class Player extends RemoteAdoPlayer.Stub {
        private final MediaPlayer mp = new MediaPlayer();
        private final SparseArray<Bundle> bundles = new SparseArray<Bundle>();
        private String path;
        private String nextPath;
        private Map<String, String> nextHeaders;
        private OnBufferingUpdateListener bufferingListener;
        private OnCompletionListener completionListener;
        private OnErrorListener errorListener;
        private OnInfoListener infoListener;
        private OnPreparedListener preparedListener;
        private OnSeekCompleteListener seekListener;
        private OnSubtitleDataListener subtitleListener;
        private OnTimedTextListener timedTextListener;
        private OnVideoSizeChangedListener sizeListener;

        Player() {
            mp.setOnPreparedListener(p -> {
                if (preparedListener != null) send(() -> preparedListener.onPrepared(this));
            });
            mp.setOnCompletionListener(p -> {
                if (nextPath != null) {
                    playNext();
                } else if (completionListener != null) {
                    send(() -> completionListener.onCompletion(this));
                }
            });
            mp.setOnErrorListener((p, what, extra) -> error(what, extra));
            mp.setOnInfoListener((p, what, extra) -> info(what, extra));
            mp.setOnBufferingUpdateListener((p, percent) -> {
                if (bufferingListener != null) send(() -> bufferingListener.onBufferingUpdate(this, percent));
            });
            mp.setOnSeekCompleteListener(p -> {
                if (seekListener != null) send(() -> seekListener.onSeekComplete(this));
            });
            mp.setOnVideoSizeChangedListener((p, w, h) -> {
                if (sizeListener != null) send(() -> sizeListener.onVideoSizeChanged(this, w, h));
            });
            mp.setOnTimedTextListener((p, text) -> {
                if (timedTextListener == null) return;
                TimedText t = new TimedText();
                if (text != null) {
                    t.setText(text.getText());
                    t.setBounds(text.getBounds());
                }
                send(() -> timedTextListener.onTimedText(this, t));
            });
            mp.setOnSubtitleDataListener((p, data) -> {
                if (subtitleListener == null) return;
                SubtitleData d = new SubtitleData();
                d.setTrackIndex(data.getTrackIndex());
                d.setStartTimeUs(data.getStartTimeUs());
                d.setDurationUs(data.getDurationUs());
                d.setData(data.getData());
                send(() -> subtitleListener.onSubtitleData(this, d));
            });
        }

        private boolean error(int what, int extra) {
            boolean[] handled = {false};
            if (errorListener != null) send(() -> handled[0] = errorListener.onError(this, what, extra));
            return handled[0];
        }

        private boolean info(int what, int extra) {
            boolean[] handled = {false};
            if (infoListener != null) send(() -> handled[0] = infoListener.onInfo(this, what, extra));
            return handled[0];
        }

        private static Map<String, String> headers(String[] keys, String[] values) {
            if (keys == null || values == null) return null;
            Map<String, String> map = new HashMap<String, String>();
            for (int i = 0; i < keys.length && i < values.length; i++) map.put(keys[i], values[i]);
            return map;
        }

        /** The queued next source takes over when the current one completes. */
        private void playNext() {
            String next = nextPath;
            nextPath = null;
            try {
                mp.reset();
                path = next;
                mp.setDataSource(next, nextHeaders);
                mp.prepare();
                mp.start();
                info(MediaPlayer.MEDIA_INFO_STARTED_AS_NEXT, 0);
            } catch (Exception e) {
                error(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
        }

        @Override
        public void setDataSource1(String path, String[] keys, String[] values) {
            this.path = path;
            try {
                mp.setDataSource(path, headers(keys, values));
            } catch (Exception e) {
                Log.w(TAG, "cannot open " + path, e);
                error(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
        }

        @Override
        public void setDataSource2(ParcelFileDescriptor fd, long offset, long length) {
            try {
                mp.setDataSource(fd.getFileDescriptor(), offset, length);
            } catch (Exception e) {
                error(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
        }

        @Override
        public void setNextDataSource(String path, String[] keys, String[] values) {
            nextPath = path;
            nextHeaders = headers(keys, values);
        }

        @Override
        public void setSurface(Surface surface) {
            mp.setSurface(surface);
        }

        @Override
        public void setAudioStreamType(int type) {
            mp.setAudioStreamType(type);
        }

        @Override
        public void prepare() {
            try {
                mp.prepare();
            } catch (Exception e) {
                error(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
        }

        @Override
        public void prepareAsync() {
            mp.prepareAsync();
        }

        @Override
        public void start() {
            mp.start();
        }

        @Override
        public void pause() {
            mp.pause();
        }

        @Override
        public void stop() {
            mp.stop();
        }

        @Override
        public void reset() {
            mp.reset();
        }

        @Override
        public void release() {
            mp.release();
        }

        @Override
        public void seekTo(int msec) {
            mp.seekTo(msec);
        }

        @Override
        public boolean isPlaying() {
            return mp.isPlaying();
        }

        @Override
        public int getCurrentPosition() {
            return mp.getCurrentPosition();
        }

        @Override
        public int getDuration() {
            return mp.getDuration();
        }

        @Override
        public int getVideoWidth() {
            return mp.getVideoWidth();
        }

        @Override
        public int getVideoHeight() {
            return mp.getVideoHeight();
        }

        @Override
        public MediaTrackInfo[] getTrackInfo() {
            MediaPlayer.TrackInfo[] tracks = mp.getTrackInfo();
            MediaTrackInfo[] list = new MediaTrackInfo[tracks.length];
            for (int i = 0; i < tracks.length; i++) {
                list[i] = new MediaTrackInfo(tracks[i].getTrackType(), tracks[i].getLanguage());
            }
            return list;
        }

        @Override
        public void selectTrack(int index) {
            mp.selectTrack(index);
        }

        @Override
        public void deselectTrack(int index) {
            mp.deselectTrack(index);
        }

        @Override
        public void addSubtitleSource(String path, String mimeType) {
            try {
                mp.addTimedTextSource(path, mimeType);
            } catch (Exception e) {
                error(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
        }

        /** MediaPlayer gives no access to decoded frames, so no picture is ever captured. */
        @Override
        public boolean capturePicture(String savePath) {
            return false;
        }

        @Override
        public Bundle getBundleParameter(int key) {
            Bundle b = bundles.get(key);
            return b != null ? b : new Bundle();
        }

        @Override
        public void setBundleParameter(int key, Bundle bundle) {
            bundles.put(key, bundle);
        }

        /** Source URL and video size; MediaPlayer reports no bitrate or response header. */
        @Override
        public OutputParameterParcel getParcelParameter(int key) {
            OutputParameterParcel out = new OutputParameterParcel();
            out.setVideoUrl(path);
            out.setDarWidth(mp.getVideoWidth());
            out.setDarHeight(mp.getVideoHeight());
            return out;
        }

        /** MediaPlayer has no network retry or timeout setting: nothing is applied. */
        @Override
        public boolean setParameter4Parcel(int key, InputParameterParcel parcel) {
            return false;
        }

        @Override
        public void setLooping(boolean looping) {
            mp.setLooping(looping);
        }

        /** MediaPlayer buffers by itself; there is no policy to set. */
        @Override
        public void setNetworkBufferPolicy(int policy) {
        }

        @Override
        public void printDumpInfo() {
            Log.i(TAG, "source " + path + " playing " + mp.isPlaying() + " at "
                    + mp.getCurrentPosition() + "/" + mp.getDuration());
        }

        @Override
        public void setOnAdoBundleInfoListener(OnAdoBundleInfoListener l) {
            // MediaPlayer raises no bundle info: nothing to report.
        }

        @Override
        public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
            bufferingListener = l;
        }

        @Override
        public void setOnCompletionListener(OnCompletionListener l) {
            completionListener = l;
        }

        @Override
        public void setOnErrorListener(OnErrorListener l) {
            errorListener = l;
        }

        @Override
        public void setOnInfoExtendListener(OnInfoExtendListener l) {
            // MediaPlayer raises no extended info: nothing to report.
        }

        @Override
        public void setOnInfoListener(OnInfoListener l) {
            infoListener = l;
        }

        @Override
        public void setOnPreparedListener(OnPreparedListener l) {
            preparedListener = l;
        }

        @Override
        public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
            seekListener = l;
        }

        @Override
        public void setOnSubtitleDataListener(OnSubtitleDataListener l) {
            subtitleListener = l;
        }

        @Override
        public void setOnTimedTextListener(OnTimedTextListener l) {
            timedTextListener = l;
        }

        @Override
        public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
            sizeListener = l;
        }
    }
}
