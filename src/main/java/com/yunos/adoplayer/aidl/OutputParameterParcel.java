/*
 * Holds the output values of a playback request (a bitrate, a URL, a width and height pair, and a
 * response-header string) and moves them through a Parcel. writeToParcel and readFromParcel use
 * one fixed sequence: long, string, int, int, string. A field added to one method must be added at
 * the same position in the other, or every later field is read misaligned.
 */
package com.yunos.adoplayer.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class OutputParameterParcel implements Parcelable{
    
    /**
     * The Android framework looks up this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<OutputParameterParcel> CREATOR = new OutputParameterParcelCreator();
    
    private long videoCurBitrate;
    
    private String videoUrl;
    
    private int darWidth;
    
    private int darHeight;
    
    private String mUrlResponseHeader;

    /**
     * Default constructor
     */
    public OutputParameterParcel() {
    }

    /**
     * OutputParameterParcelCreator calls this; it fills the fields straight from the parcel in
     * write order.
     */
    public OutputParameterParcel(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }
    
    public int getDarHeight() {
        return darHeight;
    }

    public int getDarWidth() {
        return darWidth;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
    
    /**
     * The primitive field is boxed on return, so the result is never null.
     */
    public Long getVideoCurBitrate() {
        return videoCurBitrate;
    }

    public String getUrlResponseHeader() {
        return mUrlResponseHeader;
    }

    /**
     * Overwrites the fields in place, so it can also refresh an existing instance from a parcel.
     */
    public void readFromParcel(Parcel in) {
        videoCurBitrate = in.readLong();
        
        videoUrl = in.readString();
        
        darWidth = in.readInt();
        
        darHeight = in.readInt();
        
        mUrlResponseHeader = in.readString();
    }
    
    public void setDarHeight(int darHeight) {
        this.darHeight = darHeight;
    }

    public void setDarWidth(int darWidth) {
        this.darWidth = darWidth;
    }

    public void setVideoUrl(String url) {
        videoUrl = url;
    }
    
    public void setVideoCurBitrate(long bitrate) {
        videoCurBitrate = bitrate;
    }
    
    public void setUrlResponseHeader(String urlResponseHeader) {
        mUrlResponseHeader = urlResponseHeader;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(videoCurBitrate);
        
        dest.writeString(videoUrl);
        
        dest.writeInt(darWidth);
        
        dest.writeInt(darHeight);
        
        dest.writeString(mUrlResponseHeader);
    }
}
