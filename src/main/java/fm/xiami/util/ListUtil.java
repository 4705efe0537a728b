/*
 * Removes duplicates in place, keeping each element's first position, and returns the same list.
 */
package fm.xiami.util;

import java.util.LinkedHashSet;
import java.util.List;

public class ListUtil {

	public static <T> List<T> distinct(List<T> list) {
		LinkedHashSet<T> hashSet = new LinkedHashSet<T>(list);

		list.clear();
		list.addAll(hashSet);

		return list;
	}
}
