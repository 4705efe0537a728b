package com.selvanix.tv.ttpod;

import java.io.Serializable;

/**
 * One timed piece of a TRC line: how many characters it covers, how long it lasts, and the
 * measured width of those characters.
 */
public class TrcTimeRegion implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int charsCount;
    private final int duration;
    private int textWidth;

    public TrcTimeRegion(int charsCount, int duration) {
        this.charsCount = charsCount;
        this.duration = duration;
    }

    public int getCharsCount() {
        return charsCount;
    }

    public int getDuration() {
        return duration;
    }

    public int getTextWidth() {
        return textWidth;
    }

    public void setTextWidth(int textWidth) {
        this.textWidth = textWidth;
    }
}
