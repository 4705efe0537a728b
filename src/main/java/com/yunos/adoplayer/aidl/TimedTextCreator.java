/*
 * Rebuilds TimedText objects from a Parcel: createFromParcel passes the source to the
 * TimedText(Parcel) constructor, and newArray returns a TimedText array of the requested size with
 * null slots.
 */
package com.yunos.adoplayer.aidl;

import android.os.Parcel;
import android.os.Parcelable;

final class TimedTextCreator implements Parcelable.Creator {
    
    @Override
    public TimedText createFromParcel(Parcel source) {
        return createTimedText(source);
    }

    public TimedText createTimedText(Parcel source) {
        return new TimedText(source);
    }

    @Override
    public TimedText[] newArray(int size) {
        return newTimedTextArray(size);
    }

    public TimedText[] newTimedTextArray(int size) {
        return new TimedText[size];
    }

}
