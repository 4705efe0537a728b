/*
 * Parcelable.Creator for AdoPlayer.TrackInfo: createFromParcel leaves all reading to the
 * TrackInfo(Parcel) constructor, and newArray returns an array of the given size with every entry
 * null.
 */
package yunos.media;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Internal used class
 */
final class TrackInfoCreator implements Parcelable.Creator<AdoPlayer.TrackInfo> {

    public AdoPlayer.TrackInfo createFromParcel(Parcel in) {
        return new AdoPlayer.TrackInfo(in);
    }

    public AdoPlayer.TrackInfo[] newArray(int size) {
        return new AdoPlayer.TrackInfo[size];
    }
}
