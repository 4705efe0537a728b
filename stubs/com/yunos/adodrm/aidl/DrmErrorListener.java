// Stand-in (outside code): error callback of the TV platform's remote DRM service; the Stub is a
// local binder (in-process only).
package com.yunos.adodrm.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface DrmErrorListener extends IInterface {

    void onError(RemoteAdoDrm drm, int error, int type, String message) throws RemoteException;

    abstract class Stub extends Binder implements DrmErrorListener {
        public Stub() {
            attachInterface(this, "com.yunos.adodrm.aidl.DrmErrorListener");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
