// Stand-in (outside code): the remote player service's track description (track type as in
// AdoPlayer.TrackInfo, language). The project holds its Creator.
package com.yunos.adoplayer.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaTrackInfo implements Parcelable {

    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<MediaTrackInfo> CREATOR = new MediaTrackInfoCreator();

    private final int trackType;
    private final String language;

    public MediaTrackInfo(int trackType, String language) {
        this.trackType = trackType;
        this.language = language;
    }

    public MediaTrackInfo(Parcel in) {
        trackType = in.readInt();
        language = in.readString();
    }

    public int getTrackType() {
        return trackType;
    }

    public String getLanguage() {
        return language;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(trackType);
        dest.writeString(language);
    }
}
