/*
 * Builds the normal display rows from a parsed LrcLyric by breaking each line wider than the given
 * width into several rows. wrap feeds every sentence to splitSentence. splitSentence picks breaks
 * with findSpaceBreak or findBreakPoint, measures both parts with the OnMeasureTextListener and
 * shares the line's time between them by width. Every row keeps the index of its source line as
 * unFormattedRow. wrap must run before count, getSentence or setHighlightRowByTime, since it
 * creates the row list.
 */
package com.selvanix.tv.ttpod;

import java.util.ArrayList;

public class WrappedLyric implements FormattedLyric {
    protected final LrcLyric lyric;
    protected final int width;
    protected ArrayList<LyricSentence> sentences;
    protected final OnMeasureTextListener measurer;
    private int highlightRow;

    public WrappedLyric(LrcLyric lyric, int width, OnMeasureTextListener measurer) {
        this.lyric = lyric;
        this.width = width;
        this.measurer = measurer;
    }

    @Override
    public Sentence getSentence(int row) {
        return row < 0 ? null : sentences.get(row);
    }

    @Override
    public int count() {
        return sentences.size();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (LyricSentence s : sentences) {
            builder.append(s.toString());
        }

        return builder.toString();
    }

    public FormattedLyric wrap() {
        // A width under 10, or a missing lyric or measurer, gives null and leaves the row list
        // unset.
        if (lyric == null || width < 10 || measurer == null) {
            return null;
        }
        int n = lyric.count();
        // Room for half again as many rows as lines, since long lines add rows.
        sentences = new ArrayList<LyricSentence>(n + (n >> 1));
        for (int i = 0; i < n; i++) {
            splitSentence(lyric.getSentenceAt(i), i);
        }
        LyricUtils.bindLyricInfo(sentences, lyric.getInfo());
        return this;
    }

    /**
     * 将过长的歌词行断点
     */
    protected void splitSentence(LyricSentence sentence, int unFormattedRow) {
        String text = sentence.getText();
        long timestamp = sentence.getTimeStamp();
        int duration = sentence.getDuration();
        int textwidth = measurer.onMeasureText(text);
        if (textwidth > width) {
            float multiple = textwidth / (float) width;
            int p;
            while (true) {
                // Up to twice the width, findBreakPoint balances the two parts; beyond that,
                // findSpaceBreak takes the longest prefix that fits, and the rest is split again.
                if (multiple > 2) {// 快速找空格
                    p = findSpaceBreak(text);
                } else {// 查找最合理的断点
                    p = findBreakPoint(text);
                }
                String sub = text.substring(0, p);
                text = text.substring(p).trim();
                int w0 = measurer.onMeasureText(sub);
                int w1 = measurer.onMeasureText(text);
                // Time is shared by measured width: duration 6000 with widths 300 and 100 gives
                // 4500 to the first row at the original start, and 1500 to the rest, starting 4500
                // later. A share of 0 is raised to 1.
                int duration0 = duration * w0 / (w0 + w1);
                if (duration0 <= 0) {
                    duration0 = 1;
                }
                addSentence(sub, timestamp, duration0, unFormattedRow, w0);
                timestamp += duration0;
                duration -= duration0;

                // Once the remainder fits it is added and the line is done; otherwise the loop
                // breaks it again using its new width ratio.
                if (w1 <= width) {
                    addSentence(text, timestamp, duration, unFormattedRow, w1);
                    return;
                }
                textwidth = w1;
                multiple = textwidth / (float) width;
            }
        }
        addSentence(text, timestamp, duration, unFormattedRow, textwidth);
    }

    /**
     * 对于空格分隔的语言快速查找断点，这样就不像成对比较判断了
     */
    protected int findSpaceBreak(String text) {
        // Tries spaces from the right and returns the first whose prefix fits; the caller trims
        // the space off the rest.
        int p = text.lastIndexOf(' ');
        String sub;
        while (p > 0) {
            sub = text.substring(0, p);
            int len = measurer.onMeasureText(sub);
            if (len <= width) {
                return p;
            }
            p = sub.lastIndexOf(' ');
        }
        // 没办法了，只有对每个字符进行判断分隔
        int l = text.length() - 1;
        while (l > 0) {
            sub = text.substring(0, l);
            int len = measurer.onMeasureText(sub);
            if (len <= width) {
                if (l != 1) {
                    return findCharBreak(sub, text.charAt(l));
                }
                return 1;
            }
            --l;
        }
        return 1;
    }

    /**
     * 找到合适的字符断点，不把连续的单词字符拆开
     */
    private int findCharBreak(String text, char nextChar) {
        int len = text.length();
        // When the cut falls inside a run of word characters it moves back to the run's start; if
        // the whole prefix is one run, the full prefix length is kept instead.
        if (LyricUtils.isWordChar(text.charAt(len - 1)) && LyricUtils.isWordChar(nextChar)) {
            do {// 向前退到连续字符的起点
                --len;
            } while (len > 0 && LyricUtils.isWordChar(text.charAt(len - 1)));
        }
        return len > 0 ? len : text.length();
    }


    /**
     * 逐个寻找断点，并求出最适合的断点，使断开后的两部分长度尽量接近
     */
    protected int findBreakPoint(String text) {
        // Walks spaces from the right, keeping the fitting break whose two parts differ least in
        // width, and lets evaluateBreak decide when to stop.
        int p = text.lastIndexOf(' ');
        int best = -1;
        int diff = Integer.MAX_VALUE;
        String sub;
        int[] idx;
        while (p > 0) {
            sub = text.substring(0, p);
            int len = measurer.onMeasureText(sub);
            if (len <= width) {
                idx = evaluateBreak(text, p, best, diff);
                best = idx[1];
                if (idx[0] == 1) {// end!
                    return best;
                }
                diff = idx[2];
            }
            p = sub.lastIndexOf(' ');
        }
        // 没办法了，只有对每个字符进行判断分隔
        if (best <= 0) {
            int l = text.length() - 1;
            while (l > 0) {
                sub = text.substring(0, l);
                int len = measurer.onMeasureText(sub);
                if (len <= width) {
                    l = findCharBreak(sub, text.charAt(l));
                    idx = evaluateBreak(text, l, best, diff);
                    best = idx[1];
                    if (idx[0] == 1) {// end!
                        return best;
                    }
                    diff = idx[2];
                }
                --l;
            }
            return 1;
        }
        return best;
    }

    /**
     * @return idx[0] == 1，如果需要退出 idx[1]==最佳断点 idx[2]==最小间距
     */
    private int[] evaluateBreak(String text, int p, int best, int diff) {
        int len0 = measurer.onMeasureText(text.substring(0, p));
        int len1 = measurer.onMeasureText(text.substring(p).trim());
        boolean done = false;
        // The remainder must be strictly narrower than the width. Example with width 100: breaks
        // giving 95/50, then 80/65, then 60/85 differ by 45, 15 and 25, so the second is kept and
        // the third ends the search because it is not smaller.
        if (len1 < width) {
            int d1 = Math.abs(len0 - len1);
            if (best <= 0 || d1 < diff) {
                diff = d1;
                best = p;
            } else {
                done = true;
            }
        } else if (best <= 0) {
            best = p;
            done = true;
        } else {
            done = true;
        }

        return new int[]{done ? 1 : 0, best, diff};
    }

    protected void addSentence(String text, long timestamp, int duration, int unFormattedRow, int width) {
        // The width argument here is the row's measured width, not the line width.
        LyricSentence sentence = new LyricSentence(timestamp, text, duration, unFormattedRow, width);
        sentences.add(sentence);
    }

    @Override
    public int getHighlightRow() {
        return highlightRow;
    }

    @Override
    public int setHighlightRowByTime(long milliseconds) {
        highlightRow = LyricUtils.findRowByTime(sentences, milliseconds);
        return highlightRow;
    }

}
