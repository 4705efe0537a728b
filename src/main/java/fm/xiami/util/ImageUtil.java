/*
 * Image helpers that rewrite a one-digit size suffix in image names and choose a BitmapFactory
 * sample size from decoded bounds.
 */
package fm.xiami.util;

import android.graphics.BitmapFactory;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageUtil {

	private static Pattern sizeSuffixPattern = Pattern.compile(".*(_\\d{1}\\.)[a-zA-Z]{1,5}");

	/**
	 * Group 1 is the "_<digit>." before a 1-5 letter extension: "a_1.jpg" with size 2 gives
	 * "a_2.jpg", and with size 0 gives "a.jpg".
	 */
	public static String withSizeSuffix(String src, int size) {
		Matcher m = sizeSuffixPattern.matcher(src);
		if (m.find() && m.groupCount() == 1) {
			if (size == 0) {
				src = src.replace(m.group(1), ".");
			} else {
				src = src.replace(m.group(1), "_" + size + ".");
			}
		}
		return src;
	}

	/**
	 * Raw sizes up to 8 round up to a power of two and larger ones up to a multiple of 8, e.g. 3
	 * becomes 4 and 12 becomes 16.
	 */
	public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		int initialSize = calcRawSampleSize(options, minSideLength, maxNumOfPixels);

		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}

		return roundedSize;
	}

	/**
	 * -1 disables either limit. Example: 1000x800 with min side 100 and max 20000 pixels gives a
	 * lower bound of ceil(sqrt(40)) = 7 and an upper bound of 8, so the result is 8.
	 */
	private static int calcRawSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upperBound;
		if (minSideLength == -1) {
			upperBound = 128;
		} else {
			upperBound = (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		}

		if (upperBound >= lowerBound) {
			if (maxNumOfPixels == -1 && minSideLength == -1) {
				return 1;
			} else if (minSideLength != -1) {
				return upperBound;
			}
		}

		return lowerBound;
	}

	public enum ImageSize {
		little,
		middle,
		large,
		origin;
	}
}
