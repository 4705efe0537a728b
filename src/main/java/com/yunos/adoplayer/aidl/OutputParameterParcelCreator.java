/*
 * Rebuilds OutputParameterParcel objects for the Android framework: createFromParcel forwards the
 * source to the OutputParameterParcel(Parcel) constructor, which reads the fields in write order,
 * and newArray returns a typed array of the requested size with null slots.
 */
package com.yunos.adoplayer.aidl;

import android.os.Parcel;
import android.os.Parcelable;

final class OutputParameterParcelCreator implements Parcelable.Creator {
    
    @Override
    public OutputParameterParcel createFromParcel(Parcel source) {
        return createOutputParameterParcel(source);
    }

    @Override
    public OutputParameterParcel[] newArray(int size) {
        return newOutputParameterParcelArray(size);
    }

    public OutputParameterParcel createOutputParameterParcel(Parcel source) {
        return new OutputParameterParcel(source);
    }

    public OutputParameterParcel[] newOutputParameterParcelArray(int size) {
        return new OutputParameterParcel[size];
    }

}
