/*
 * Limits a float to min..max, testing the lower bound first.
 */
package fm.xiami.util;

public class MathUtils {

	public static float clamp(float value, float min, float max) {
		if (value < min) {
			return min;
		}
		if (value > max) {
			return max;
		}
		return value;
	}
}
