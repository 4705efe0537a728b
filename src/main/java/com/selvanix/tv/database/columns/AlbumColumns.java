/*
 * Column names for the album table, with _ID inherited from BaseColumns. Ids, the publish time and
 * the counters are typed INTEGER; the other annotated columns take the annotation's default type.
 * Only the album id is marked unique.
 */
package com.selvanix.tv.database.columns;

import android.provider.BaseColumns;

import fm.xiami.annotation.Column;

/**
 * Album message.
 */
public interface AlbumColumns extends BaseColumns {
	/**
	 * Marked unique, so a given album id can occupy only one row.
	 */
	@Column(type = Column.Type.INTEGER, unique = true)
	public static final String ALBUM_ID = "album_id";
	@Column
	public static final String ALBUM_NAME = "album_name";
	@Column
	public static final String ALBUM_CATEGORY = "album_category";
	@Column
	public static final String ALBUM_HEAD_LETTER = "album_head_letter";
	@Column(type = Column.Type.INTEGER)
	public static final String PUBLISH_TIME = "publish_time";
	@Column(type = Column.Type.INTEGER)
	public static final String ARTIST_ID = "artist_id";
	@Column
	public static final String ARTIST_NAME = "artist_name";
	@Column
	public static final String ARTIST_AVATAR = "artist_avatar";
	@Column
	public static final String LANGUAGE = "language";
	@Column(type = Column.Type.INTEGER)
	public static final String SONG_COUNT = "song_count";
	@Column(type = Column.Type.INTEGER)
	public static final String COMMENT_COUNT = "comment_count";
	@Column(type = Column.Type.INTEGER)
	public static final String PLAY_COUNT = "play_count";
	@Column
	public static final String ALBUM_COVER = "album_cover";
	@Column
	public static final String DESCRIPTION = "description";
}
