// Stand-in (outside code): the remote player service's extended-info parcel (loading progress in
// percent, download rate, HTTP status of the media server). The project holds its Creator.
package com.yunos.adoplayer.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class InfoExtend implements Parcelable {

    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<InfoExtend> CREATOR = new InfoExtendCreator();

    private final int progressPrecent;
    private final long currentDownRatio;
    private final int netServerStatus;

    public InfoExtend(Parcel in) {
        progressPrecent = in.readInt();
        currentDownRatio = in.readLong();
        netServerStatus = in.readInt();
    }

    public int getProgressPrecent() {
        return progressPrecent;
    }

    public long getCurrentDownRatio() {
        return currentDownRatio;
    }

    public int getNetServerStatus() {
        return netServerStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(progressPrecent);
        dest.writeLong(currentDownRatio);
        dest.writeInt(netServerStatus);
    }
}
