package fm.xiami.oauth;

import java.util.Comparator;

/**
 * Orders strings by their natural order but never reports two strings as equal.
 */
final class StringOrderComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return compareStrings((String) o1, (String)o2);
    }

    public int compareStrings(String s1, String s2) {
        // Equal strings give 1, never 0. Comparing "a" with "b" gives -1.
        return (s1.compareTo(s2)>=0)?1:-1;
    }
}
