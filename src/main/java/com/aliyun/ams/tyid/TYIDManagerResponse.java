/*
 * Parcelable wrapper around an ITYIDManagerResponse binder: writeToParcel sends the binder, the
 * Parcel constructor rebuilds a proxy via Stub.asInterface, and onResult and onError forward to it
 * while dropping RemoteException.
 */
package com.aliyun.ams.tyid;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public class TYIDManagerResponse implements Parcelable {
    private ITYIDManagerResponse mResponse;
    
    public static final Parcelable.Creator<TYIDManagerResponse> CREATOR = 
            new TYIDManagerResponseCreator();

    public TYIDManagerResponse(ITYIDManagerResponse response) {
        mResponse = response;
    }

    public TYIDManagerResponse(Parcel parcel) {
        // Reads back exactly what writeToParcel wrote, a single strong binder; the two must stay
        // in step.
        mResponse = ITYIDManagerResponse.Stub.asInterface(parcel.readStrongBinder());
    }
    

    public void onResult(Bundle bundle) {
        try {
            // A RemoteException is dropped, so the caller gets no signal that the other side never
            // received the result.
            mResponse.onResult(bundle);
        } catch (RemoteException e) {
            //ignore
        }
    }

    public void onError(int errorCode, String errorMessage) {
        try {
            mResponse.onError(errorCode, errorMessage);
        } catch (RemoteException e) {
            //ignore
        }
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeStrongBinder(mResponse.asBinder());
    }
}
