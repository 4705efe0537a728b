/*
 * Song record filled and stored in three ways: Gson fills it from JSON, where the annotated fields
 * map the listen_file, lyric_file, lyric_trc and album_logo keys and the rest match by field name;
 * setSong(Cursor) fills it from a database row; and getContentValue turns it back into a row with
 * the same column names. The head letter is derived lazily from the song name and cached. Equality
 * depends on the song id alone.
 */
package com.selvanix.tv.entities;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;
import com.selvanix.tv.utils.HeadLetters;

public class Song extends BaseEntity {

	public static final String LOW_QUALITY = "l";
	public static final String HIGH_QUALITY = "h";
	
	private long songId;
	private String songName;
	private String songHeadLetter;
	
	@SerializedName("listen_file")
	private String fileUrl;
	@SerializedName("lyric_file")
	private String lyricUrl;
	@SerializedName("lyric_trc")
	private String trcUrl;
	
	private String singers;
	private long artistId;
	private String artistName;
	
	private long albumId;
	private String albumName;
	@SerializedName("album_logo")
	private String albumCover;
	private String trackUrl;

	private int cdSerial;
	private int track;
	private int sourceOriginal;

	/**
	 * Passes a null cursor, which setSong skips, so every field keeps its default of 0 or null.
	 */
	public Song() {
		this(null);
	}

	public Song(Cursor c) {
		setSong(c);
	}

	public long getSongId() {
		return songId;
	}

	public void setSongId(long songId) {
		this.songId = songId;
	}

	public String getSongName() {
		return songName;
	}

	public void setSongName(String songName) {
		this.songName = songName;
	}

	/**
	 * Computes the head letter from songName on the first call and caches it. A later songName
	 * change does not refresh it, but setting it to null makes the next call recompute it.
	 */
	public String getSongHeadLetter() {
		if (songHeadLetter == null)
			songHeadLetter = HeadLetters.getHeadLetter(songName);
		return songHeadLetter;
	}

	public void setSongHeadLetter(String songHeadLetter) {
		this.songHeadLetter = songHeadLetter;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;

	}

	public String getLyricUrl() {
		return lyricUrl;
	}

	public void setLyricUrl(String lyricUrl) {
		this.lyricUrl = lyricUrl;
	}
	
	public String getTrcUrl() {
		return trcUrl;
	}

	public void setTrcUrl(String trcUrl) {
		this.trcUrl = trcUrl;
	}

	public String getSingers() {
		return singers;
	}

	public void setSingers(String singers) {
		this.singers = singers;
	}

	public long getArtistId() {
		return artistId;
	}

	public void setArtistId(long artistId) {
		this.artistId = artistId;
	}

	public String getArtistName() {
		return artistName;
	}

	public void setArtistName(String artistName) {
		this.artistName = artistName;
	}

	public long getAlbumId() {
		return albumId;
	}

	public void setAlbumId(long albumId) {
		this.albumId = albumId;
	}

	public String getAlbumName() {
		return albumName;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public String getAlbumCover() {
		return albumCover;
	}

	public void setAlbumCover(String albumCover) {
		this.albumCover = albumCover;
	}

	public int getCdSerial() {
		return cdSerial;
	}

	public void setCdSerial(int cdSerial) {
		this.cdSerial = cdSerial;
	}

	public int getTrack() {
		return track;
	}

	public void setTrack(int track) {
		this.track = track;
	}
	
	public void setSourceOriginal(int sourceOriginal) {
		this.sourceOriginal = sourceOriginal;
	}

	public int getSourceOriginal() {
		return sourceOriginal;
	}

	public String getTrackUrl() {
		return trackUrl;
	}

	public void setTrackUrl(String trackUrl) {
		this.trackUrl = trackUrl;
	}

	/**
	 * Copies through the other song's getters; song.getSongHeadLetter makes the source compute and
	 * cache its letter, so the copy receives a derived letter even when the source had none
	 * stored.
	 */
	public void setSong(Song song) {
		setSongId(song.getSongId());
		setSongName(song.getSongName());
		setSongHeadLetter(song.getSongHeadLetter());
		setFileUrl(song.getFileUrl());
		setLyricUrl(song.getLyricUrl());
		setTrcUrl(song.getTrcUrl());
		setSingers(song.getSingers());
		setArtistId(song.getArtistId());
		setArtistName(song.getArtistName());
		setAlbumId(song.getAlbumId());
		setAlbumName(song.getAlbumName());
		setAlbumCover(song.getAlbumCover());
		setCdSerial(song.getCdSerial());
		setTrack(song.getTrack());
	}

	/**
	 * The cursor must be on a row that has every column named here. These names must match the
	 * keys in getContentValue so that a row written there can be read back here. A null cursor
	 * leaves the song untouched.
	 */
	public void setSong(Cursor c) {
		if (c != null) {
			setSongId(c.getLong(c.getColumnIndex("song_id")));
			setSongName(c.getString(c.getColumnIndex("song_name")));
			// A null value here does no harm, because getSongHeadLetter recomputes the letter from
			// the name when it is next read.
			setSongHeadLetter(c.getString(c.getColumnIndex("song_head_letter")));

			setFileUrl(c.getString(c.getColumnIndex("file_url")));
			setLyricUrl(c.getString(c.getColumnIndex("lrc_url")));

			setSingers(c.getString(c.getColumnIndex("singers")));
			setArtistId(c.getLong(c.getColumnIndex("artist_id")));
			setArtistName(c.getString(c.getColumnIndex("artist_name")));

			setAlbumId(c.getLong(c.getColumnIndex("album_id")));
			setAlbumName(c.getString(c.getColumnIndex("album_name")));
			setAlbumCover(c.getString(c.getColumnIndex("album_cover")));

			setCdSerial(c.getInt(c.getColumnIndex("cd_serial")));
			setTrack(c.getInt(c.getColumnIndex("track")));
		}
	}

	/**
	 * The head letter goes through its getter, so it is derived from the name if it was never set.
	 */
	@Override
	public ContentValues getContentValue() {
		ContentValues cv = new ContentValues();

		cv.put("song_id", getSongId());
		cv.put("song_name", getSongName());
		cv.put("song_head_letter", getSongHeadLetter());

		cv.put("file_url", getFileUrl());
		cv.put("lrc_url", getLyricUrl());

		cv.put("singers", getSingers());
		cv.put("artist_id", getArtistId());
		cv.put("artist_name", getArtistName());

		cv.put("album_id", getAlbumId());
		cv.put("album_name", getAlbumName());
		cv.put("album_cover", getAlbumCover());

		cv.put("cd_serial", getCdSerial());
		cv.put("track", getTrack());

		return cv;
	}

	@Override
	public String getImageUrl() {
		return getAlbumCover();
	}

	/**
	 * Two songs are equal when their ids match, whatever their other fields hold, so list lookups
	 * such as contains and indexOf treat a refetched copy as the same song.
	 */
	@Override
	public boolean equals(Object object) {
		return object instanceof Song && ((Song) object).getSongId() == getSongId();
	}

	@Override
	public String getTitle() {
		return getSongName();
	}

	@Override
	public long getId() {
		return getSongId();
	}

}
