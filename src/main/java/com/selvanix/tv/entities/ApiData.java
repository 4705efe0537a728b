/*
 * Holds the sections of an API response as raw JsonElement values, one field per possible key, and
 * leaves each one for the caller to parse into entities such as albums, songs or collects. Any
 * section missing from the response stays null.
 */
package com.selvanix.tv.entities;

import com.google.gson.JsonElement;

import java.io.Serializable;

public class ApiData implements Serializable {

    private JsonElement collects;
    private JsonElement songs;
    private JsonElement albums;
    private JsonElement artists;
    private JsonElement data;
    /**
     * Whether more results follow; it stays false when the response omits the key.
     */
    private boolean more = false;
    private JsonElement song;
    private JsonElement mvs;

    public JsonElement getCollects() {
        return collects;
    }

    public void setCollects(JsonElement collects) {
        this.collects = collects;
    }

    public JsonElement getSongs() {
        return songs;
    }

    public void setSongs(JsonElement songs) {
        this.songs = songs;
    }

    public JsonElement getAlbums() {
        return albums;
    }

    public void setAlbums(JsonElement albums) {
        this.albums = albums;
    }

    public JsonElement getArtists() {
        return artists;
    }

    public void setArtists(JsonElement artists) {
        this.artists = artists;
    }

    public JsonElement getData() {
        return data;
    }

    public void setData(JsonElement data) {
        this.data = data;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public JsonElement getSong() {
        return song;
    }

    public void setSong(JsonElement song) {
        this.song = song;
    }

    public JsonElement getMvs() {
        return mvs;
    }

    public void setMvs(JsonElement mvs) {
        this.mvs = mvs;
    }
}
