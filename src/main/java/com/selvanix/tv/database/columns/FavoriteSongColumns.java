/*
 * Column names for locally favoured songs: one row per song id, with favourite and sync times and
 * a SYNC_STATE. That state holds one of the four STATE_ codes, which reuse the numbers 1 to 4 of
 * the collect states.
 */
package com.selvanix.tv.database.columns;

import android.provider.BaseColumns;

import fm.xiami.annotation.Column;

/**
 * Local favorite songs.
 */
public interface FavoriteSongColumns extends BaseColumns {
	/**
	 * 状态机，记录本地收藏歌曲信息与服务器端是否同步。
	 */
	public static final int STATE_ADDED = 1; // FavSong收藏，未同步
	public static final int STATE_REMOVED = 2; // FavSong取消收藏，未同步
	public static final int STATE_SYNCING = 3; // FavSong正在同步(数据库未操作)
	public static final int STATE_SYNCED = 4; // FavSong已同步，本地信息与服务器端一致

	/**
	 * Unique, so the same song id cannot appear in two favourite rows.
	 */
	@Column(unique = true, type = Column.Type.INTEGER)
	public static final String SONG_ID = "song_id";
	@Column(type = Column.Type.INTEGER)
	public static final String FAVORITE_TIME = "favorite_time";
	@Column(type = Column.Type.INTEGER)
	public static final String SYNC_STATE = "sync_state";
	@Column(type = Column.Type.INTEGER)
	public static final String SYNC_TIME = "sync_time";
}
