package com.selvanix.tv.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An artist as the API sends it (artist_id, artist_name, area, logo).
 */
public class Artist implements IGrid, Serializable {
    private long artistId;
    private String artistName;
    private String area;
    @SerializedName("logo")
    private String logo;

    public long getArtistId() {
        return artistId;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getArea() {
        return area;
    }

    @Override
    public String getTitle() {
        return artistName;
    }

    @Override
    public long getId() {
        return artistId;
    }

    @Override
    public String getImageUrl() {
        return logo;
    }
}
