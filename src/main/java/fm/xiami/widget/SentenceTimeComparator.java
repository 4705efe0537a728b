/*
 * Comparator that orders Sentence objects by start time, earliest first, by casting the difference
 * of their start times to int.
 */
package fm.xiami.widget;

import java.util.Comparator;

class SentenceTimeComparator implements Comparator {
    final LyricView lyricView;

    SentenceTimeComparator(LyricView lyricView) {
        this.lyricView = lyricView;
    }

    public int compare(Object o1, Object o2) {
        return compareTime((Sentence) o1, (Sentence) o2);
    }

    public int compareTime(Sentence ld1, Sentence ld2) {
        return (int) (ld1.getFromTime() - ld2.getFromTime());
    }
}
