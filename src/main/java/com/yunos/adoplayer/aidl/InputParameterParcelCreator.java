/*
 * Rebuilds InputParameterParcel objects on the receiving side of a Parcel: createFromParcel
 * delegates to the InputParameterParcel(Parcel) constructor, which reads the fields, and newArray
 * returns an empty typed array of the requested size.
 */
package com.yunos.adoplayer.aidl;

import android.os.Parcel;
import android.os.Parcelable;

final class InputParameterParcelCreator implements Parcelable.Creator {
    
    @Override
    public InputParameterParcel createFromParcel(Parcel source) {
        return createInputParameterParcel(source);
    }

    @Override
    public InputParameterParcel[] newArray(int size) {
        return newInputParameterParcelArray(size);
    }

    public InputParameterParcel createInputParameterParcel(Parcel source) {
        return new InputParameterParcel(source);
    }

    public InputParameterParcel[] newInputParameterParcelArray(int size) {
        return new InputParameterParcel[size];
    }
}
