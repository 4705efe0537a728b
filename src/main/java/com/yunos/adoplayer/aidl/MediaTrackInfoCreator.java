/*
 * Rebuilds MediaTrackInfo objects from a Parcel: createFromParcel forwards the source to the
 * MediaTrackInfo(Parcel) constructor, and newArray returns a MediaTrackInfo array of the given
 * size whose slots are all null.
 */
package com.yunos.adoplayer.aidl;

import android.os.Parcel;
import android.os.Parcelable;

final class MediaTrackInfoCreator implements Parcelable.Creator {

    @Override
    public MediaTrackInfo createFromParcel(Parcel source) {
        return createMediaTrackInfo(source);
    }

    public MediaTrackInfo createMediaTrackInfo(Parcel source) {
        return new MediaTrackInfo(source);
    }

    @Override
    public MediaTrackInfo[] newArray(int size) {
        return newMediaTrackInfoArray(size);
    }

    public MediaTrackInfo[] newMediaTrackInfoArray(int size) {
        return new MediaTrackInfo[size];
    }
}
