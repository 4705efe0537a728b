// Stand-in (outside code): a callback interface of the TV platform's remote player service, in the
// shape of the project's OnVideoSizeChangedListener; the Stub is a local binder (in-process only).
package com.yunos.adoplayer.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface OnSeekCompleteListener extends IInterface {

    void onSeekComplete(RemoteAdoPlayer mp) throws RemoteException;

    abstract class Stub extends Binder implements OnSeekCompleteListener {
        public Stub() {
            attachInterface(this, "com.yunos.adoplayer.aidl.OnSeekCompleteListener");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
