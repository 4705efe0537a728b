/*
 * Rebuilds SubtitleData objects from a Parcel: createFromParcel hands the source to the
 * SubtitleData(Parcel) constructor, and newArray returns a SubtitleData array of the given size
 * with null slots.
 */
package com.yunos.adoplayer.aidl;

import android.os.Parcel;
import android.os.Parcelable;

final class SubtitleDataCreator implements Parcelable.Creator {
    
    @Override
    public SubtitleData createFromParcel(Parcel source) {
        return createSubtitleData(source);
    }

    @Override
    public SubtitleData[] newArray(int size) {
        return newSubtitleDataArray(size);
    }

    public SubtitleData createSubtitleData(Parcel source) {
        return new SubtitleData(source);
    }

    public SubtitleData[] newSubtitleDataArray(int size) {
        return new SubtitleData[size];
    }

}
