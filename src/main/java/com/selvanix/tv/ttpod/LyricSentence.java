package com.selvanix.tv.ttpod;

/**
 * One timed line of a lyric, or one display row cut from a line. Times are in milliseconds; the
 * text width is in the unit of the measurer that formatted it.
 */
public class LyricSentence implements Sentence {
    private long timeStamp;
    protected String text = "";
    protected int duration;
    private int unFormattedRow;
    private int textWidth;
    private LyricInfo lyricInfo;

    public LyricSentence() {
    }

    public LyricSentence(LyricSentence other) {
        timeStamp = other.timeStamp;
        text = other.text;
        duration = other.duration;
        unFormattedRow = other.unFormattedRow;
        textWidth = other.textWidth;
        lyricInfo = other.lyricInfo;
    }

    public LyricSentence(long timeStamp, String text, int duration, int unFormattedRow, int textWidth) {
        this.timeStamp = timeStamp;
        this.text = text;
        this.duration = duration;
        this.unFormattedRow = unFormattedRow;
        this.textWidth = textWidth;
    }

    @Override
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public int getTextWidth() {
        return textWidth;
    }

    public void setTextWidth(int textWidth) {
        this.textWidth = textWidth;
    }

    @Override
    public void setLyricInfo(LyricInfo lyricInfo) {
        this.lyricInfo = lyricInfo;
    }

    /**
     * The start moved by the lyric's current offset: a positive offset shows the line earlier.
     */
    @Override
    public long getOffsetAdjustTimeStamp() {
        return lyricInfo == null ? timeStamp : timeStamp - lyricInfo.getCurrentOffset();
    }

    @Override
    public int getUnFormattedRow() {
        return unFormattedRow;
    }

    /**
     * The width sung after the given milliseconds of this line, shared out evenly over its
     * duration: 0 before the start, the full width at the end.
     */
    @Override
    public int getSeperateWidth(int elapsed) {
        if (elapsed <= 0) {
            return 0;
        }
        if (elapsed >= duration) {
            return textWidth;
        }
        return (int) ((long) textWidth * elapsed / duration);
    }

    public void truncateTo(int duration) {
        this.duration = duration;
    }

    protected String buildText() {
        return text;
    }

    /**
     * The line as written in a lyric file, e.g. "[01:02.50]text".
     */
    @Override
    public String toString() {
        long t = Math.abs(timeStamp);
        return String.format("[%s%02d:%02d.%02d]%s\r\n", timeStamp < 0 ? "-" : "", t / 60000,
                t / 1000 % 60, t % 1000 / 10, buildText());
    }

    @Override
    public int compareTo(Sentence another) {
        return Long.compare(timeStamp, another.getTimeStamp());
    }
}
