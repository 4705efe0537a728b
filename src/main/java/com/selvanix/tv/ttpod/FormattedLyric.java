/*
 * Declares the row view that WrappedLyric and GroupedLyric build from an LrcLyric, with the
 * highlighted row found by playback time.
 */
package com.selvanix.tv.ttpod;

public interface FormattedLyric {
    /**
     * 普通歌词，过长的行会被断成多行
     */
    public static final int TYPE_FORMATTED_NORMAL = 1;
    /**
     * MTV歌词，不断行，只合并较长的间奏
     */
    public static final int TYPE_FORMATTED_MTV = 2;

    public Sentence getSentence(int row);

    public int count();

    public int setHighlightRowByTime(long milliseconds);

    public int getHighlightRow();

}
