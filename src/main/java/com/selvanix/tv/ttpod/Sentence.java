/*
 * Declares one timed lyric line: start, duration, text, measured width and source row before
 * formatting.
 */
package com.selvanix.tv.ttpod;

public interface Sentence extends Comparable<Sentence> {
    long getTimeStamp();

    int getDuration();

    String getText();

    void setLyricInfo(LyricInfo lyricInfo);

    long getOffsetAdjustTimeStamp();

    int getUnFormattedRow();

    int getSeperateWidth(int lineWidth);

    int getTextWidth();

}
