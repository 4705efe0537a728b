package com.selvanix.tv.ttpod;

import java.util.List;

public final class LyricUtils {

    private LyricUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static void bindLyricInfo(List<? extends LyricSentence> sentences, LyricInfo info) {
        for (LyricSentence sentence : sentences) {
            sentence.setLyricInfo(info);
        }
    }

    /**
     * The last row whose offset-adjusted start is at or before the time; -1 before the first row
     * or for an empty list. The rows must be in time order.
     */
    public static int findRowByTime(List<? extends Sentence> sentences, long time) {
        int low = 0;
        int high = sentences.size() - 1;
        int row = -1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            if (sentences.get(mid).getOffsetAdjustTimeStamp() <= time) {
                row = mid;
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        return row;
    }

    /**
     * Letters and digits of scripts written with spaces between words, which must not be split
     * inside a word. CJK characters (from U+2E80 on) can be broken anywhere.
     */
    public static boolean isWordChar(char c) {
        return c < 0x2E80 && (Character.isLetterOrDigit(c) || c == '\'');
    }
}
