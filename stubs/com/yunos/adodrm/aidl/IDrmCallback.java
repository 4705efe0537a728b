// Stand-in (outside code): completion callback of the TV platform's remote DRM service (the
// playable URL, or null, with a status); the Stub is a local binder (in-process only).
package com.yunos.adodrm.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IDrmCallback extends IInterface {

    void onComplete(String url, int status) throws RemoteException;

    abstract class Stub extends Binder implements IDrmCallback {
        public Stub() {
            attachInterface(this, "com.yunos.adodrm.aidl.IDrmCallback");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
