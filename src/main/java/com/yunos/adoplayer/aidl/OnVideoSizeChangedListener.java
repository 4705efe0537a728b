/*
 * Carries video-size change notifications across a Binder boundary. A holder of an IBinder turns
 * it into a listener with Stub.asInterface; if the binder is in another process, it gets a
 * StubProxy, which packs the player binder, width and height into a Parcel and transacts. On the
 * receiving side Stub.onTransact checks the interface token, unpacks the same values in the same
 * order and calls the implementor's onVideoSizeChanged. The writer and the reader must stay in
 * step: token, binder, w, h.
 */
package com.yunos.adoplayer.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OnVideoSizeChangedListener extends IInterface {

    /**
     * Notify the player client that the video size has changed.
     */
    void onVideoSizeChanged(RemoteAdoPlayer mp, int w, int h) throws RemoteException;

    abstract class Stub extends Binder implements OnVideoSizeChangedListener {

        /**
         * The proxy writes this interface token first, and enforceInterface checks it on receipt;
         * both sides must use the identical string or the call is rejected.
         */
        private static final String DESCRIPTOR = "com.yunos.adoplayer.aidl.OnVideoSizeChangedListener";

        /**
         * This is the only call code, the first value available for user transactions; the proxy
         * and onTransact must agree on it.
         */
        static final int TRANSACTION_onVideoSizeChanged = IBinder.FIRST_CALL_TRANSACTION;

        public static OnVideoSizeChangedListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // When the binder lives in this process, the local Stub itself is returned, so calls
            // skip parcelling entirely.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof OnVideoSizeChangedListener) {
                return (OnVideoSizeChangedListener) iin;
            }
            return new StubProxy(obj);
        }

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface can find it for
            // callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            boolean isSucceed = true;

            switch (code) {
                // Lets a remote side ask which interface this binder implements.
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    break;
                }
                case TRANSACTION_onVideoSizeChanged:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the binder is read first, then w,
                    // then h, matching the proxy's write order.
                    this.onVideoSizeChanged(RemoteAdoPlayer.Stub.asInterface(data.readStrongBinder()), 
                            data.readInt(), data.readInt());
                    // Tells the caller's readException that the call finished normally.
                    reply.writeNoException();
                    break;
                }
                default: {
                    // Unknown codes go to Binder's default handling, and its result becomes the
                    // return value.
                    isSucceed = super.onTransact(code, data, reply, flags);
                }
            }
            return isSucceed;
        }

        private static class StubProxy implements OnVideoSizeChangedListener {

            private IBinder mRemote;

            StubProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onVideoSizeChanged(RemoteAdoPlayer mp, int w, int h)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null player is sent as a null binder instead of being dereferenced.
                    data.writeStrongBinder((null == mp) ? null : mp.asBinder());
                    data.writeInt(w);
                    data.writeInt(h);
                    // Flags 0 makes this a blocking two-way call, so reply is filled before
                    // transact returns.
                    this.mRemote.transact(Stub.TRANSACTION_onVideoSizeChanged, data, reply, 0);
                    // Rethrows on this side any exception that the remote onTransact recorded in
                    // the reply.
                    reply.readException();
                } finally {
                    // Both parcels return to the pool even if transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
