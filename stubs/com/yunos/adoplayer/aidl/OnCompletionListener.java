// Stand-in (outside code): a callback interface of the TV platform's remote player service, in the
// shape of the project's OnVideoSizeChangedListener; the Stub is a local binder (in-process only).
package com.yunos.adoplayer.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface OnCompletionListener extends IInterface {

    void onCompletion(RemoteAdoPlayer mp) throws RemoteException;

    abstract class Stub extends Binder implements OnCompletionListener {
        public Stub() {
            attachInterface(this, "com.yunos.adoplayer.aidl.OnCompletionListener");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
