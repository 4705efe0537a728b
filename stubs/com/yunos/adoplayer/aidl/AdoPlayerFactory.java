// Stand-in (outside code): the entry interface of the TV platform's remote player service, which
// creates one RemoteAdoPlayer per client; the Stub is a local binder (in-process only, no proxy).
package com.yunos.adoplayer.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface AdoPlayerFactory extends IInterface {

    RemoteAdoPlayer crateAdoPlayer() throws RemoteException;

    abstract class Stub extends Binder implements AdoPlayerFactory {
        private static final String DESCRIPTOR = "com.yunos.adoplayer.aidl.AdoPlayerFactory";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local factory behind the binder, or null (also for a binder of another process). */
        public static AdoPlayerFactory asInterface(IBinder obj) {
            return obj == null ? null : (AdoPlayerFactory) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
