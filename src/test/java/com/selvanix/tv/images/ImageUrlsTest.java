/*
 * Pins how ImageUrls.toSizedUrl rewrites image URLs. For the img host it moves to the pic host,
 * drops the _2 part of the name and appends the first size preset at or above the requested size.
 * It keeps the unsized URL when no preset fits. Other hosts and local_cover URLs pass through
 * unchanged, and an empty URL gives null.
 */
package com.selvanix.tv.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImageUrlsTest {

    @Test
    public void picksTheFirstSizeAtOrAboveTheRequestAndMovesTheHost() {
        // A request of 200 picks the 220 preset, the first one not below it.
        assertEquals("http://pic.photos.example/a/cover.jpg@!c-220-220",
                ImageUrls.toSizedUrl("http://img.photos.example/a/cover_2.jpg", 200));
        // The lowest int picks the smallest preset, 80.
        assertEquals("http://pic.photos.example/a/cover.jpg@!c-80-80",
                ImageUrls.toSizedUrl("http://img.photos.example/a/cover.jpg", Integer.MIN_VALUE));
    }

    @Test
    public void keepsTheOriginalImageWhenNoSizeFits() {
        assertEquals("http://pic.photos.example/a/cover.jpg",
                ImageUrls.toSizedUrl("http://img.photos.example/a/cover.jpg", 1000));
        // Unlike the lowest int, -1 gets no preset at all.
        assertEquals("http://pic.photos.example/a/cover.jpg",
                ImageUrls.toSizedUrl("http://img.photos.example/a/cover.jpg", -1));
    }

    @Test
    public void leavesOtherHostsLocalCoversAndEmptyUrlsAlone() {
        assertEquals("http://127.0.0.1:8080/cover_1.jpg",
                ImageUrls.toSizedUrl("http://127.0.0.1:8080/cover_1.jpg", 200));
        assertEquals("local_cover://12", ImageUrls.toSizedUrl("local_cover://12", 200));
        assertNull(ImageUrls.toSizedUrl("", 200));
    }
}
