/*
 * Carries one subtitle event between processes as a Parcelable: a track index, a start time and a
 * duration, and three text strings. writeToParcel emits int, long, long, string, string, string,
 * and readFromParcel reads back that same sequence. The two methods must therefore change
 * together, because a value added or moved in only one of them shifts every value after it.
 */
package com.yunos.adoplayer.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class SubtitleData implements Parcelable {
    
    /**
     * The Android framework looks up this static CREATOR when a SubtitleData arrives in a Parcel.
     */
    public static final Parcelable.Creator<SubtitleData> CREATOR = new SubtitleDataCreator();
    
    private int mTrackIndex;
    
    private long mStartTimeUs;
    
    private long mDurationUs;
    
    private String mSubtitleText;
    
    /**
     * Set only through setData and returned by getData.
     */
    private byte mData[];

    private String fullSubtitleText;

    private String subtitleHeader;
    
    /**
     * Default constructor
     */
    public SubtitleData() {
    }

    /**
     * SubtitleDataCreator calls this; the fields are filled directly from the parcel.
     */
    public SubtitleData(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }
    
    public byte[] getData() {
        return mData;
    }

    public long getDurationUs() {
        return mDurationUs;
    }

    public String getFullSubtitleText() {
        return fullSubtitleText;
    }

    public long getStartTimeUs() {
        return mStartTimeUs;
    }

    public String getSubtitleHeader() {
        return subtitleHeader;
    }

    public String getSubtitleText() {
        return mSubtitleText;
    }

    public int getTrackIndex() {
        return mTrackIndex;
    }

    /**
     * Overwrites the current fields in place, so it can also refresh an existing instance from a
     * parcel.
     */
    public void readFromParcel(Parcel in) {
        mTrackIndex = in.readInt();
        
        mStartTimeUs = in.readLong();
        
        mDurationUs = in.readLong();
        
        mSubtitleText = in.readString();
        
        fullSubtitleText = in.readString();
        
        subtitleHeader = in.readString();
    }
    
    public void setData(byte[] data) {
        mData = data;
    }
    
    public void setDurationUs(long mDurationUs) {
        this.mDurationUs = mDurationUs;
    }



    public void setFullSubtitleText(String fullSubtitleText) {
        this.fullSubtitleText = fullSubtitleText;
    }



    public void setStartTimeUs(long mStartTimeUs) {
        this.mStartTimeUs = mStartTimeUs;
    }



    public void setSubtitleHeader(String subtitleHeader) {
        this.subtitleHeader = subtitleHeader;
    }



    public void setSubtitleText(String subtitle) {
        mSubtitleText = subtitle;
    }
    
    public void setTrackIndex(int index) {
        mTrackIndex = index;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mTrackIndex);
        
        dest.writeLong(mStartTimeUs);
        
        dest.writeLong(mDurationUs);
        
        dest.writeString(mSubtitleText);
        
        dest.writeString(fullSubtitleText);
        
        dest.writeString(subtitleHeader);
    }
}
