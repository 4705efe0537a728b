package com.selvanix.tv.entities;

import java.io.Serializable;

/**
 * A promoted item: an image that opens a xiami:// URL (id, title, url, image).
 */
public class Banner implements IGrid, Serializable {
    private long id;
    private String title;
    private String url;
    private String image;

    public String getUrl() {
        return url;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getImageUrl() {
        return image;
    }
}
