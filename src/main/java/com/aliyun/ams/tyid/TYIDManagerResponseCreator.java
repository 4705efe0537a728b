/*
 * Parcelable creator for TYIDManagerResponse: createFromParcel delegates to createResponse, which
 * builds a response from the parcel, and newArray delegates to newResponseArray.
 */
package com.aliyun.ams.tyid;

import android.os.Parcel;
import android.os.Parcelable;

class TYIDManagerResponseCreator implements Parcelable.Creator<TYIDManagerResponse> {
    TYIDManagerResponseCreator() {
    }

    @Override
    public TYIDManagerResponse createFromParcel(Parcel parcel) {
        return createResponse(parcel);
    }

    public TYIDManagerResponse createResponse(Parcel parcel) {
        return new TYIDManagerResponse(parcel);
    }

    @Override
    public TYIDManagerResponse[] newArray(int i) {
        return newResponseArray(i);
    }

    public TYIDManagerResponse[] newResponseArray(int i) {
        // Returns an array of the requested size with every slot null; a negative size throws
        // NegativeArraySizeException.
        return new TYIDManagerResponse[i];
    }
}
