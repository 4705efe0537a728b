/*
 * Bundles a cover, a target size and display options for ImageHelper. Null options are replaced
 * with ImageHelper.defaultOptions on the first read, and that instance is kept for later reads.
 */
package com.selvanix.tv.images;

import com.selvanix.tv.entities.ICover;

public class ImageRequest {
    ICover cover;
    com.nostra13.universalimageloader.core.DisplayImageOptions options;
    /**
     * Target size passed to ImageUrls.toSizedUrl; -1 asks for the unsized original.
     */
    int size;

    public ImageRequest(ICover cover, int size, com.nostra13.universalimageloader.core.DisplayImageOptions options) {
        this.cover = cover;
        this.size = size;
        this.options = options;
    }

    public com.nostra13.universalimageloader.core.DisplayImageOptions getOptions() {
        if (options == null) {
            options = ImageHelper.defaultOptions();
        }

        return options;
    }

    public ICover getCover() {
        return cover;
    }

    public int getSize() {
        return size;
    }
}
