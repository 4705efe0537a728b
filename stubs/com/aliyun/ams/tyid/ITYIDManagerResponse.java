// Stand-in of the TV platform sign-in SDK's response binder interface (outside code). The service
// answers each call once through complete(Bundle); onResult/onError (the older form used by
// TYIDManagerResponse) deliver through complete as well.
package com.aliyun.ams.tyid;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ITYIDManagerResponse extends IInterface {
    void complete(Bundle bundle);

    default void onResult(Bundle bundle) throws RemoteException {
        complete(bundle);
    }

    default void onError(int errorCode, String errorMessage) throws RemoteException {
        Bundle bundle = new Bundle();
        bundle.putInt(TYIDConstants.KEY_CODE, errorCode);
        bundle.putString("message", errorMessage);
        complete(bundle);
    }

    abstract class Stub extends Binder implements ITYIDManagerResponse {
        static final String DESCRIPTOR = "com.aliyun.ams.tyid.ITYIDManagerResponse";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        // Same-process binders only: this stand-in has no cross-process proxy.
        public static ITYIDManagerResponse asInterface(IBinder obj) {
            return obj == null ? null : (ITYIDManagerResponse) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
