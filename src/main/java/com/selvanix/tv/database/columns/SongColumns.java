/*
 * Column names for cached song details: ids and names of the song, artist and album, the album
 * cover, the disc and track position, the singers, and the lyric and file URLs. Ids, positions and
 * SOURCE_ORIGINAL are INTEGER; the rest use the annotation's default type.
 */
package com.selvanix.tv.database.columns;

import android.provider.BaseColumns;

import fm.xiami.annotation.Column;

/**
 * Song message.
 */
public interface SongColumns extends BaseColumns {
	/**
	 * Unique per song; FavoriteSongColumns uses the same song_id column name.
	 */
	@Column(type = Column.Type.INTEGER, unique = true)
	public static final String SONG_ID = "song_id";
	@Column
	public static final String SONG_NAME = "song_name";
	@Column
	public static final String SONG_HEAD_LETTER = "song_head_letter";
	@Column(type = Column.Type.INTEGER)
	public static final String ARTIST_ID = "artist_id";
	@Column
	public static final String ARTIST_NAME = "artist_name";
	@Column(type = Column.Type.INTEGER)
	public static final String ALBUM_ID = "album_id";
	@Column
	public static final String ALBUM_NAME = "album_name";
	@Column
	public static final String ALBUM_COVER = "album_cover";
	@Column(type = Column.Type.INTEGER)
	public static final String CD_SERIAL = "cd_serial";
	@Column(type = Column.Type.INTEGER)
	public static final String TRACK = "track";
	@Column
	public static final String SINGERS = "singers";
	@Column(type = Column.Type.INTEGER)
	public static final String SOURCE_ORIGINAL = "source_original";
	/**
	 * The constant is named LYRIC_URL but the stored column is lrc_url, so queries must go through
	 * the constant rather than the field's spelling.
	 */
	@Column
	public static final String LYRIC_URL = "lrc_url";
	@Column
	public static final String FILE_URL = "file_url";
}
