// Stand-in (outside code): the remote player service's input-parameter parcel (network retry count
// and timeout). The project holds its Creator.
package com.yunos.adoplayer.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class InputParameterParcel implements Parcelable {

    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<InputParameterParcel> CREATOR =
            new InputParameterParcelCreator();

    private int retryTime;
    private int timeOutTime;

    public InputParameterParcel() {
    }

    public InputParameterParcel(Parcel in) {
        retryTime = in.readInt();
        timeOutTime = in.readInt();
    }

    public void setRetryTime(int retryTime) {
        this.retryTime = retryTime;
    }

    public void setTimeOutTime(int timeOutTime) {
        this.timeOutTime = timeOutTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(retryTime);
        dest.writeInt(timeOutTime);
    }
}
