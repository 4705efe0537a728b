/*
 * Holds a subtitle text with its on-screen bounds, a duration and two further strings, and passes
 * them through a Parcel. writeToParcel and readFromParcel share one order (text, duration, bounds,
 * full text, header) and must be changed together, or the fields after the change are read into
 * the wrong slots.
 */
package com.yunos.adoplayer.aidl;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class to hold a piece of subtitle text with its bounds and duration.
 */
public class TimedText implements Parcelable {
    
    /**
     * The Android framework looks up this static CREATOR to rebuild a TimedText from a Parcel.
     */
    public static final Parcelable.Creator<TimedText> CREATOR = new TimedTextCreator();
    /**
     * Stays null until setBounds or a parcel supplies a value, so getBounds may return null.
     */
    private Rect mTextBounds = null;
    private long mDurationUs;
    private String mSubtitleText = null;
    
    private String fullSubtitleText;

    private String subtitleHeader;

    /**
     * Default constructor
     */
    public TimedText() {

    }

    /**
     * TimedTextCreator calls this; the fields are filled in the order writeToParcel wrote them.
     */
    public TimedText(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }
    
    /**
     * Returns the pixel row/column of top-left corner
     *         and the pixel row/column of bottom-right corner
     */
    public Rect getBounds() {
        return mTextBounds;
    }

    public long getDurationUs() {
        return mDurationUs;
    }
    
    public String getFullSubtitleText() {
        return fullSubtitleText;
    }

    public String getSubtitleHeader() {
        return subtitleHeader;
    }
    

    /**
     * @return the subtitle text
     */
    public String getText() {
        return mSubtitleText;
    }

    public void readFromParcel(Parcel in) {
        mSubtitleText = in.readString();
        
        mDurationUs = in.readLong();
        
        // writeParcelable stores the Rect's class name before its contents, so this reads it back
        // by name; bounds that were null when written come back as null.
        mTextBounds = in.readParcelable(null);
        
        fullSubtitleText = in.readString();
        
        subtitleHeader = in.readString();
    }
    
    public void setBounds(Rect bounds) {
        mTextBounds = bounds;
    }
    
    public void setDurationUs(long mDuration) {
        mDurationUs = mDuration;
    }

    public void setFullSubtitleText(String fullSubtitleText) {
        this.fullSubtitleText = fullSubtitleText;
    }
    
    public void setSubtitleHeader(String subtitleHeader) {
        this.subtitleHeader = subtitleHeader;
    }
    
    public void setText(String text) {
        mSubtitleText = text;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSubtitleText);
        
        dest.writeLong(mDurationUs);
        
        // Writes the Rect's class name and contents, or a null marker when no bounds are set.
        dest.writeParcelable(mTextBounds, 0);
        
        dest.writeString(fullSubtitleText);
        
        dest.writeString(subtitleHeader);
    }
}
