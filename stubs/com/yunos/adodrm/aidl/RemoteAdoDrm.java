// Stand-in (outside code): the interface of the TV platform's remote DRM service, with the members
// DrmManagerClient calls; the Stub is a local binder (in-process only, no proxy).
package com.yunos.adodrm.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteAdoDrm extends IInterface {

    void setVideoPath(String path) throws RemoteException;

    void setToken(String token) throws RemoteException;

    void setOperatorsId(String operatorsId) throws RemoteException;

    void setTokenType(String tokenType) throws RemoteException;

    void setSingleFile(boolean singleFile) throws RemoteException;

    void setMediaSourceType(int type) throws RemoteException;

    void MakeUrl(String token, int mediaSourceType, MediaSourceParams params, IDrmCallback callback)
            throws RemoteException;

    void setDrmErrorListener(DrmErrorListener listener) throws RemoteException;

    void shutDown() throws RemoteException;

    abstract class Stub extends Binder implements RemoteAdoDrm {
        private static final String DESCRIPTOR = "com.yunos.adodrm.aidl.RemoteAdoDrm";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local service behind the binder, or null (also for a binder of another process). */
        public static RemoteAdoDrm asInterface(IBinder obj) {
            return obj == null ? null : (RemoteAdoDrm) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
