/*
 * Builds the MTV display rows from a parsed LrcLyric. groupInterludes copies each line that has
 * text and measures it with the supplied OnMeasureTextListener. It collapses a run of empty lines
 * into one blank row when their combined duration reaches seven seconds, and drops shorter runs.
 * setHighlightRowByTime then looks up the current row by playback time. groupInterludes must run
 * before count, getSentence or setHighlightRowByTime, since it creates the row list.
 */
package com.selvanix.tv.ttpod;

import java.util.ArrayList;

public class GroupedLyric implements FormattedLyric {
    private final static long INTERLUDE_MAX = 7000;
    private final LrcLyric lyric;
    private final OnMeasureTextListener measurer;
    private ArrayList<LyricSentence> sentences;
    private int highlightRow;

    public GroupedLyric(LrcLyric lyric, int width, OnMeasureTextListener measurer) {
        this.lyric = lyric;
        this.measurer = measurer;
    }

    @Override
    public int count() {
        return sentences.size();
    }

    @Override
    public Sentence getSentence(int row) {
        return row < 0 ? null : sentences.get(row);
    }

    /**
     * MTV只是简单的将每句歌词对应的高亮显示即可，当间奏时间过长时插入一句空白的间奏行
     */
    public FormattedLyric groupInterludes() {
        if (lyric == null) {
            return null;
        }
        final int n = lyric.count();
        sentences = new ArrayList<LyricSentence>(n);
        int totalGroupLength = 0;
        long start = 0;
        for (int i = 0; i < n; ) {
            LyricSentence sentence = lyric.getSentenceAt(i);
            String text = sentence.getText();
            // The last line is copied even when empty, and checking it first keeps the lookahead
            // at i + 1 inside the list.
            if (i == n - 1 || text.length() > 0) {
                addCopiedSentence(sentence);
                ++i;
            } else {
                // A run's blank row starts at the timestamp of its first empty line.
                if (totalGroupLength == 0) {
                    start = sentence.getTimeStamp();
                }
                totalGroupLength += sentence.getDuration();
                // 连续的空行组成一段间奏，遇到下一句有文字的歌词时结束
                if (lyric.getSentenceAt(i + 1).getText().length() > 0) {
                    // Example: empty lines lasting 3000 and 4500 ms total 7500, so one blank row
                    // lasting 7500 is added; 3000 and 3000 total 6000, and both lines are dropped.
                    if (totalGroupLength >= INTERLUDE_MAX) {
                        addInterlude(start, totalGroupLength);
                    }
                    totalGroupLength = 0;
                }
                ++i;
            }
        }
        LyricUtils.bindLyricInfo(sentences, lyric.getInfo());
        return this;
    }

    private void addCopiedSentence(LyricSentence sentence) {
        LyricSentence copy = new LyricSentence(sentence);
        sentences.add(copy);
        // Each copied row stores its measured width so drawing code need not measure again.
        copy.setTextWidth(measurer.onMeasureText(sentence.getText()));
    }

    /**
     * 同WrappedLyric中的addSentence，插入一句空白的间奏行
     */
    private void addInterlude(long start, int length) {
        // The blank row gets empty text, source row 0 and width 0.
        LyricSentence s = new LyricSentence(start, "", length, 0, 0);
        sentences.add(s);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (LyricSentence s : sentences) {
            builder.append(s.toString());
        }

        return builder.toString();
    }

    @Override
    public int setHighlightRowByTime(long milliseconds) {
        highlightRow = LyricUtils.findRowByTime(sentences, milliseconds);
        return highlightRow;
    }

    @Override
    public int getHighlightRow() {
        return highlightRow;
    }

}
