package com.selvanix.tv.entities;

import java.io.Serializable;
import java.util.List;

/**
 * A music video as the API sends it (mv_id, title, logo, artist_list, video.url).
 */
public class MV implements IGrid, Serializable {
    private long mvId;
    private String title;
    private String logo;
    private List<Artist> artistList;
    private Video video;

    public static class Video implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    @Override
    public String getTitle() {
        return title;
    }

    public List<Artist> getArtistList() {
        return artistList;
    }

    public Video getVideo() {
        return video;
    }

    @Override
    public long getId() {
        return mvId;
    }

    @Override
    public String getImageUrl() {
        return logo;
    }
}
