/*
 * Rebuilds InfoExtend objects from a Parcel for the Android framework: createFromParcel passes the
 * source to the InfoExtend(Parcel) constructor, and newArray allocates a typed array of the
 * requested size with every slot null.
 */
package com.yunos.adoplayer.aidl;

import android.os.Parcel;
import android.os.Parcelable;

final class InfoExtendCreator implements Parcelable.Creator {
    
    @Override
    public InfoExtend createFromParcel(Parcel source) {
        return createInfoExtend(source);
    }

    public InfoExtend createInfoExtend(Parcel source) {
        return new InfoExtend(source);
    }

    @Override
    public InfoExtend[] newArray(int size) {
        return newInfoExtendArray(size);
    }

    public InfoExtend[] newInfoExtendArray(int size) {
        return new InfoExtend[size];
    }
}
