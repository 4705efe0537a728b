/*
 * Holds one collect with its author, timestamps, counters and song data, filled by Gson from JSON
 * through the @SerializedName keys or from a database row by the Cursor constructor, and written
 * back by getContentValue. The column names in the Cursor constructor and in getContentValue match
 * one to one, so a persisted field has to be added in both places. Only favor_time is written
 * conditionally. The songs and songList fields stay in memory and are never persisted. As a grid
 * item it shows collectCover and collectName and is identified by collectId.
 */
package com.selvanix.tv.entities;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Collect extends BaseEntity {

    /**
     * Mapped from list_id in JSON and returned by getId; collectTempId is a separate column that
     * getId does not use.
     */
    @SerializedName("list_id")
    private long    collectId;
    private String  collectName;
    private long    collectTempId;
    @SerializedName("user_name")
    private String  authorName;
    @SerializedName("user_id")
    private long    authorId;
    private String  authorAvatar;
    /**
     * Filled from the JSON key logo and also used as the grid image.
     */
    @SerializedName("logo")
    private String  collectCover;
    private String  description;
    @SerializedName("gmt_create")
    private long    createTime;
    @SerializedName("gmt_modify")
    private long    modifyTime;
    /**
     * Mapped from gmt_favorit. The value 0 means no favor time is known, and getContentValue then
     * leaves the column out.
     */
    @SerializedName("gmt_favorit")
    private long    favorTime;
    @SerializedName("songs_count")
    private int     songCount;
    private int     playCount;
    @SerializedName("views")
    private int     viewCount;
    @SerializedName("downloads")
    private int     downloadCount;
    @SerializedName("favorites")
    private int     favorCount;
    @SerializedName("comments")
    private int     commentCount;
    @SerializedName("recommends")
    private int     recommendCount;
    private int     syncState;

    /**
     * Raw JSON for the contained songs, left unparsed here; songList is a separate typed list that
     * is set only through setSongList.
     */
    private JsonElement songs;
    private List<Song> songList;

    /**
     * Empty collect with every field at its default, reached through the null check in the Cursor
     * constructor.
     */
    public Collect() {
        this(null);
    }

    /**
     * Reads nineteen columns, the same set that getContentValue writes. A null cursor leaves every
     * field at its default.
     */
    public Collect(Cursor cursor) {
        if (cursor != null) {
            setCollectId(cursor.getLong(cursor.getColumnIndex("collect_id")));
            setCollectName(cursor.getString(cursor.getColumnIndex("collect_name")));
            setCollectTempId(cursor.getLong(cursor.getColumnIndex("collect_temp_id")));
            setAuthorName(cursor.getString(cursor.getColumnIndex("author_name")));
            setAuthorId(cursor.getLong(cursor.getColumnIndex("author_id")));
            setAuthorAvatar(cursor.getString(cursor.getColumnIndex("author_avatar")));
            setCollectCover(cursor.getString(cursor.getColumnIndex("collect_cover")));
            setDescription(cursor.getString(cursor.getColumnIndex("description")));
            setCreateTime(cursor.getLong(cursor.getColumnIndex("create_time")));
            setModifyTime(cursor.getLong(cursor.getColumnIndex("modify_time")));
            setFavorTime(cursor.getLong(cursor.getColumnIndex("favor_time")));
            setSongCount(cursor.getInt(cursor.getColumnIndex("song_count")));
            setPlayCount(cursor.getInt(cursor.getColumnIndex("play_count")));
            setViewCount(cursor.getInt(cursor.getColumnIndex("view_count")));
            setDownloadCount(cursor.getInt(cursor.getColumnIndex("download_count")));
            setFavorCount(cursor.getInt(cursor.getColumnIndex("favor_count")));
            setCommentCount(cursor.getInt(cursor.getColumnIndex("comment_count")));
            setRecommendCount(cursor.getInt(cursor.getColumnIndex("recommend_count")));
            setSyncState(cursor.getInt(cursor.getColumnIndex("sync_state")));
        }
    }

    public long getCollectId() {
        return this.collectId;
    }

    public void setCollectId(long collectId) {
        this.collectId = collectId;
    }

    public String getCollectName() {
        return this.collectName;
    }

    public void setCollectName(String collectName) {
        this.collectName = collectName;
    }

    public long getCollectTempId() {
        return this.collectTempId;
    }

    public void setCollectTempId(long collectTempId) {
        this.collectTempId = collectTempId;
    }

    public String getAuthorName() {
        return this.authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public long getAuthorId() {
        return this.authorId;
    }

    public void setAuthorId(long authorId) {
        this.authorId = authorId;
    }

    public String getAuthorAvatar() {
        return this.authorAvatar;
    }

    public void setAuthorAvatar(String authorAvatar) {
        this.authorAvatar = authorAvatar;
    }

    public String getCollectCover() {
        return this.collectCover;
    }

    public void setCollectCover(String collectCover) {
        this.collectCover = collectCover;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getModifyTime() {
        return this.modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public long getFavorTime() {
        return this.favorTime;
    }

    public void setFavorTime(long favorTime) {
        this.favorTime = favorTime;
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

    public int getViewCount() {
        return this.viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getDownloadCount() {
        return this.downloadCount;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public int getFavorCount() {
        return this.favorCount;
    }

    public void setFavorCount(int favorCount) {
        this.favorCount = favorCount;
    }

    public int getCommentCount() {
        return this.commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getRecommendCount() {
        return this.recommendCount;
    }

    public void setRecommendCount(int recommendCount) {
        this.recommendCount = recommendCount;
    }

    public int getSyncState() {
        return this.syncState;
    }

    public void setSyncState(int syncState) {
        this.syncState = syncState;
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
        cv.put("collect_id", getCollectId());
        cv.put("collect_name", getCollectName());
        cv.put("collect_temp_id", getCollectTempId());
        cv.put("author_name", getAuthorName());
        cv.put("author_id", getAuthorId());
        cv.put("author_avatar", getAuthorAvatar());
        cv.put("collect_cover", getCollectCover());
        cv.put("description", getDescription());
        cv.put("create_time", getCreateTime());
        cv.put("modify_time", getModifyTime());
        // favor_time is put only when it is positive, so an update built from these values keeps
        // the stored favor time, and an insert gets the column's default. For example, a favorTime
        // of 0 adds no favor_time key.
        if (getFavorTime() > 0) {
            cv.put("favor_time", getFavorTime());
        }
        cv.put("song_count", getSongCount());
        cv.put("play_count", getPlayCount());
        cv.put("view_count", getViewCount());
        cv.put("download_count", getDownloadCount());
        cv.put("favor_count", getFavorCount());
        cv.put("comment_count", getCommentCount());
        cv.put("recommend_count", getRecommendCount());
        cv.put("sync_state", getSyncState());
        return cv;
    }

    @Override public String getImageUrl() {
        return getCollectCover();
    }

    @Override public String getTitle() {
        return getCollectName();
    }

    /**
     * Uses collectId, not collectTempId.
     */
    @Override public long getId() {
        return getCollectId();
    }
}
