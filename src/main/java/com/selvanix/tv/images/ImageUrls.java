/*
 * Turns an image URL into a size-specific variant. The requested size rounds up to the first
 * listed size. URLs on one image host have a _1, _2 or _3 name suffix stripped, the host swapped
 * and a size suffix appended.
 */
package com.selvanix.tv.images;

import android.text.TextUtils;

public class ImageUrls {
    /**
     * Must stay in ascending order, because toSizedUrl takes the first entry not below the
     * request: 100 gives 120, and 720 gives 720.
     */
    public static final int[] sizes = {
            80,
            120,
            220,
            330,
            400,
            640,
            720
    };

    public static String toSizedUrl(String url, int size) {
        if (TextUtils.isEmpty(url)) {
            return null;
        } else if (url.contains("local_cover://")) {
            return url;
        } else {
            // no matching size (or -1) means the original image without a size suffix
            int matched = Integer.MAX_VALUE;
            // A size above 720 also matches nothing, so 800 loads the original just as -1 does.
            if (size != -1) {
                for (int i = 0; i < sizes.length; i++) {
                    if (size <= sizes[i]) {
                        matched = sizes[i];
                        break;
                    }
                }
            }

            url = rewriteHost(url, sizeSuffix(matched));
            return url;
        }
    }

    private static String sizeSuffix(int size) {
        String suffix;
        if (size == Integer.MAX_VALUE) {
            suffix = "";
        } else {
            // Both placeholders take the size, so 220 gives "@!c-220-220".
            suffix = "@!c-S-S".replace("S", String.valueOf(size));
        }
        return suffix;
    }

    private static String rewriteHost(String url, String suffix) {
        if (url.contains("img.photos.example")) {
            // On that host, "name_2.jpg" becomes "name.jpg" before the host swap. URLs on any
            // other host come back unchanged, without a size suffix.
            url = url.replaceAll("_[123]\\.", ".");
            url = url.replace("img.photos.example", "pic.photos.example") + suffix;
        }
        return url;
    }
}
