// Stand-in (outside code): the media-source parameters parcel of the TV platform's remote DRM
// service; no caller sets any of its contents, so it carries none.
package com.yunos.adodrm.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaSourceParams implements Parcelable {

    public static final Parcelable.Creator<MediaSourceParams> CREATOR =
            new Parcelable.Creator<MediaSourceParams>() {
                @Override
                public MediaSourceParams createFromParcel(Parcel in) {
                    return new MediaSourceParams();
                }

                @Override
                public MediaSourceParams[] newArray(int size) {
                    return new MediaSourceParams[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
