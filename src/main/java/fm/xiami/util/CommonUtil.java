/*
 * Static helpers for a letters-and-whitespace check, a wrapping id counter and an emptiness test
 * for Gson elements.
 */
package fm.xiami.util;

import com.google.gson.JsonElement;

import java.util.concurrent.atomic.AtomicInteger;

public class CommonUtil {
	private final static AtomicInteger counter = new AtomicInteger(1);

	/**
	 * A null word passes; an empty one fails because the pattern needs at least one character.
	 */
	public static boolean isLettersOnly(String word) {
		if (word==null) {
			return true;
		}
		
		String regEx = "[a-zA-Z\\s]+";
		return word.matches(regEx);
	}

	/**
	 * Returns the current value and advances it by compare-and-set, wrapping from 0xFFFFFF back to
	 * 1, so ids never reach 0.
	 */
	public static int nextId() {
		int oldVal;
		int newId;

		for (;;) {
			oldVal = counter.get();
			newId = oldVal + 1;
			if (newId > 0x00ffffff) {
				newId = 0x00000001;
			}

			if (counter.compareAndSet(oldVal, newId)) {
				break;
			}
		}

		return oldVal;
	}

	public static boolean isEmptyJson(JsonElement jsonElement) {

		if (jsonElement == null || jsonElement.isJsonNull()) {
			return true;
		}

		String jsonStr = jsonElement.toString();

		if ("null".equals(jsonStr) || "".equals(jsonStr) || "[]".equals(jsonStr) || "{}".equals(jsonStr)) {
			return true;
		}

		return false;

	}
}
