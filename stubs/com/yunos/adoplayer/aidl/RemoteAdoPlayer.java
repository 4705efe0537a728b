// Stand-in (outside code): the player interface of the TV platform's remote player service, with
// the members AdoPlayer calls; the Stub is a local binder (in-process only, no proxy).
package com.yunos.adoplayer.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.view.Surface;

public interface RemoteAdoPlayer extends IInterface {

    void setDataSource1(String path, String[] keys, String[] values) throws RemoteException;

    void setDataSource2(ParcelFileDescriptor fd, long offset, long length) throws RemoteException;

    void setNextDataSource(String path, String[] keys, String[] values) throws RemoteException;

    void setSurface(Surface surface) throws RemoteException;

    void setAudioStreamType(int type) throws RemoteException;

    void prepare() throws RemoteException;

    void prepareAsync() throws RemoteException;

    void start() throws RemoteException;

    void pause() throws RemoteException;

    void stop() throws RemoteException;

    void reset() throws RemoteException;

    void release() throws RemoteException;

    void seekTo(int msec) throws RemoteException;

    boolean isPlaying() throws RemoteException;

    int getCurrentPosition() throws RemoteException;

    int getDuration() throws RemoteException;

    int getVideoWidth() throws RemoteException;

    int getVideoHeight() throws RemoteException;

    MediaTrackInfo[] getTrackInfo() throws RemoteException;

    void selectTrack(int index) throws RemoteException;

    void deselectTrack(int index) throws RemoteException;

    void addSubtitleSource(String path, String mimeType) throws RemoteException;

    boolean capturePicture(String savePath) throws RemoteException;

    Bundle getBundleParameter(int key) throws RemoteException;

    void setBundleParameter(int key, Bundle bundle) throws RemoteException;

    OutputParameterParcel getParcelParameter(int key) throws RemoteException;

    boolean setParameter4Parcel(int key, InputParameterParcel parcel) throws RemoteException;

    void setLooping(boolean looping) throws RemoteException;

    void setNetworkBufferPolicy(int policy) throws RemoteException;

    void printDumpInfo() throws RemoteException;

    void setOnAdoBundleInfoListener(OnAdoBundleInfoListener l) throws RemoteException;

    void setOnBufferingUpdateListener(OnBufferingUpdateListener l) throws RemoteException;

    void setOnCompletionListener(OnCompletionListener l) throws RemoteException;

    void setOnErrorListener(OnErrorListener l) throws RemoteException;

    void setOnInfoExtendListener(OnInfoExtendListener l) throws RemoteException;

    void setOnInfoListener(OnInfoListener l) throws RemoteException;

    void setOnPreparedListener(OnPreparedListener l) throws RemoteException;

    void setOnSeekCompleteListener(OnSeekCompleteListener l) throws RemoteException;

    void setOnSubtitleDataListener(OnSubtitleDataListener l) throws RemoteException;

    void setOnTimedTextListener(OnTimedTextListener l) throws RemoteException;

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) throws RemoteException;

    /**
     * Unlike a Stub made by the aidl tool, this one does not override onTransact, so a Binder
     * transaction from another process never reaches any of these methods; only callers in the
     * same process, holding this object, can invoke them.
     */
    abstract class Stub extends Binder implements RemoteAdoPlayer {
        private static final String DESCRIPTOR = "com.yunos.adoplayer.aidl.RemoteAdoPlayer";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local player behind the binder, or null (also for a binder of another process). */
        public static RemoteAdoPlayer asInterface(IBinder obj) {
            return obj == null ? null : (RemoteAdoPlayer) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
