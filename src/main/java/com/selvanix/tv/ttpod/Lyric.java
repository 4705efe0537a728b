/*
 * Declares the parsed-lyric contract that LrcLyric implements: indexed sentences, header metadata,
 * a playback offset to adjust, reset and save, and formatting into display rows.
 */
package com.selvanix.tv.ttpod;

import java.util.List;

public interface Lyric {
    Sentence getSentence(int index);

    List<? extends Sentence> getSentences();

    int adjustOffset(int offsetInMillis);

    int count();

    int resetOffset();

    boolean saveOffset(boolean hasBackup);

    String getTitle();

    String getArtist();

    String getAlbum();

    String getAuthor();

    long getOriginalOffset();

    long getCurrentOffset();

    long getTotalTime();

    LyricInfo getInfo();

    FormattedLyric format(int type, int width, OnMeasureTextListener measurer);
}
