/*
 * Holds one album, filled either by Gson from JSON through the @SerializedName keys or from a
 * database row through the Cursor constructor, and written back to that row by getContentValue
 * under the same column names. The Cursor constructor and getContentValue list matching columns,
 * so a new persisted field needs a change in both. Two getters derive values: the cover falls back
 * to the logo, and the head letter is computed from the name on first use. Grade, logo and the
 * song fields are kept only in memory.
 */
package com.selvanix.tv.entities;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.selvanix.tv.utils.HeadLetters;

import java.util.List;

public class Album extends BaseEntity {

    @SerializedName("album_id")
    private long    albumId;
    @SerializedName("album_logo")
    private String  albumCover;
    /**
     * Fallback image, used only when albumCover is empty; it has no column of its own, so it only
     * reaches the database through getAlbumCover.
     */
    private String  logo;
    @SerializedName("album_name")
    private String  albumName;
    /**
     * Cached head letter; null means not computed yet, which makes getAlbumNameHeadLetter derive
     * it from albumName.
     */
    private String  albumNameHeadLetter;
    @SerializedName("category")
    private String  albumCategory;
    private String  language;
    private String  description;
    private float   grade;
    @SerializedName("gmt_publish")
    private long    publishTime;
    private int     songCount;
    private int     playCount;
    @SerializedName("comments")
    private int     commentCount;
    @SerializedName("artist_id")
    private long    artistId;
    private String  artistAvatar;
    @SerializedName("artist_name")
    private String  artistName;

    /**
     * Raw JSON for the album's songs, left unparsed here; songList is a separate typed list that
     * is set only through setSongList.
     */
    private JsonElement songs;
    private List<Song> songList;

    /**
     * A null cursor leaves every field at its default. A null album_head_letter column leaves the
     * head letter to be computed later from the name.
     */
    public Album(Cursor cursor) {
        if (cursor != null) {
            setAlbumId(cursor.getLong(cursor.getColumnIndex("album_id")));
            setAlbumCover(cursor.getString(cursor.getColumnIndex("album_cover")));
            setAlbumName(cursor.getString(cursor.getColumnIndex("album_name")));
            setAlbumNameHeadLetter(cursor.getString(cursor.getColumnIndex("album_head_letter")));
            setAlbumCategory(cursor.getString(cursor.getColumnIndex("album_category")));
            setLanguage(cursor.getString(cursor.getColumnIndex("language")));
            setDescription(cursor.getString(cursor.getColumnIndex("description")));
            setPublishTime(cursor.getLong(cursor.getColumnIndex("publish_time")));
            setSongCount(cursor.getInt(cursor.getColumnIndex("song_count")));
            setPlayCount(cursor.getInt(cursor.getColumnIndex("play_count")));
            setCommentCount(cursor.getInt(cursor.getColumnIndex("comment_count")));
            setArtistId(cursor.getLong(cursor.getColumnIndex("artist_id")));
            setArtistAvatar(cursor.getString(cursor.getColumnIndex("artist_avatar")));
            setArtistName(cursor.getString(cursor.getColumnIndex("artist_name")));
        }
    }

    public long getAlbumId() {
        return this.albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public String getAlbumCover() {
        // An empty or null cover yields the logo: albumCover "" with logo "a.png" gives "a.png",
        // and when both are empty the logo value is returned as it is.
        return TextUtils.isEmpty(this.albumCover) ? getLogo() : this.albumCover;
    }

    public void setAlbumCover(String albumCover) {
        this.albumCover = albumCover;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAlbumName() {
        return this.albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumNameHeadLetter() {
        // Computed once from albumName and then cached, so a later setAlbumName does not change it
        // unless the head letter is first set back to null.
        if (this.albumNameHeadLetter == null) {
            this.albumNameHeadLetter = HeadLetters.getHeadLetter(this.albumName);
        }
        return this.albumNameHeadLetter;
    }

    public void setAlbumNameHeadLetter(String albumNameHeadLetter) {
        this.albumNameHeadLetter = albumNameHeadLetter;
    }

    public String getAlbumCategory() {
        return this.albumCategory;
    }

    public void setAlbumCategory(String albumCategory) {
        this.albumCategory = albumCategory;
    }

    public String getLanguage() {
        return this.language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public float getGrade() {
        return this.grade;
    }

    public void setGrade(float grade) {
        this.grade = grade;
    }

    public long getPublishTime() {
        return this.publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public int getSongCount() {
        return this.songCount;
    }

    public void setSongCount(int songCount) {
        this.songCount = songCount;
    }

    public int getPlayCount() {
        return this.playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public int getCommentCount() {
        return this.commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public long getArtistId() {
        return this.artistId;
    }

    public void setArtistId(long artistId) {
        this.artistId = artistId;
    }

    public String getArtistAvatar() {
        return this.artistAvatar;
    }

    public void setArtistAvatar(String artistAvatar) {
        this.artistAvatar = artistAvatar;
    }

    public String getArtistName() {
        return this.artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public JsonElement getSongs() {
        return songs;
    }

    public void setSongs(JsonElement songs) {
        this.songs = songs;
    }

    public List<Song> getSongList() {
        return songList;
    }

    public void setSongList(List<Song> songList) {
        this.songList = songList;
    }

    @Override
    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("album_id", getAlbumId());
        // Stores the resolved cover, so a logo fallback is saved in album_cover and read back as
        // the cover itself.
        cv.put("album_cover", getAlbumCover());
        cv.put("album_name", getAlbumName());
        // Going through the getter computes and caches the head letter before it is stored, so the
        // column is filled even when only the name was set.
        cv.put("album_head_letter", getAlbumNameHeadLetter());
        cv.put("album_category", getAlbumCategory());
        cv.put("language", getLanguage());
        cv.put("description", getDescription());
        cv.put("publish_time", getPublishTime());
        cv.put("song_count", getSongCount());
        cv.put("play_count", getPlayCount());
        cv.put("comment_count", getCommentCount());
        cv.put("artist_id", getArtistId());
        cv.put("artist_avatar", getArtistAvatar());
        cv.put("artist_name", getArtistName());
        return cv;
    }

    @Override public String getImageUrl() {
        return getAlbumCover();
    }

    @Override public String getTitle() {
        return getAlbumName();
    }

    /**
     * The grid id is the album id, so it matches the album_id column.
     */
    @Override public long getId() {
        return getAlbumId();
    }
}
