/*
 * Column names and sync codes for collects, the song lists named in the Chinese comments. The
 * STATE_ constants, numbered 1 to 5, are the values kept in the SYNC_STATE column.
 * STATE_NEED_DETAIL belongs to placeholder rows that still lack song details; such rows also carry
 * COLLECT_TEMP_ID. Counters and times are INTEGER columns, and names, cover, author text and
 * description take the annotation's default type.
 */
package com.selvanix.tv.database.columns;

import android.provider.BaseColumns;

import fm.xiami.annotation.Column;

/**
 * Collect or album base info.
 */
public interface CollectColumns extends BaseColumns {
	/**
	 * 状态机，记录本地收藏歌单信息与服务器端是否同步。
	 */
	public static final int STATE_ADDED = 1; // Collect收藏歌单，未同步
	public static final int STATE_REMOVED = 2; // Collect取消收藏，未同步
	public static final int STATE_SYNCING = 3; // Collect正在同步(数据库未操作)
	public static final int STATE_SYNCED = 4; // Collect已同步，本地信息与服务器端一致
	/**
	 * 占位类信息同步，取需要的歌曲详情。
	 */
	public static final int STATE_NEED_DETAIL = 5;

	/**
	 * Not null and unique, so every row must have a collect id and no two rows can share one.
	 */
	@Column(notnull = true, unique = true, type = Column.Type.INTEGER)
	public static final String COLLECT_ID = "collect_id";
	/**
	 * 对于占位collect，此id有用，为temp collect的id。
	 */
	@Column(type = Column.Type.INTEGER)
	public static final String COLLECT_TEMP_ID = "collect_temp_id";
	@Column
	public static final String COLLECT_NAME = "collect_name";
	/**
	 * Counter columns follow, all INTEGER; PLAY_COUNT, SONG_COUNT and COMMENT_COUNT use the same
	 * column names as in AlbumColumns.
	 */
	@Column(type = Column.Type.INTEGER)
	public static final String DOWNLOAD_COUNT = "download_count";
	@Column(type = Column.Type.INTEGER)
	public static final String PLAY_COUNT = "play_count";
	@Column(type = Column.Type.INTEGER)
	public static final String RECOMMEND_COUNT = "recommend_count";
	@Column(type = Column.Type.INTEGER)
	public static final String SONG_COUNT = "song_count";
	@Column(type = Column.Type.INTEGER)
	public static final String VIEW_COUNT = "view_count";
	@Column(type = Column.Type.INTEGER)
	public static final String COMMENT_COUNT = "comment_count";
	@Column(type = Column.Type.INTEGER)
	public static final String FAVOR_COUNT = "favor_count";
	/**
	 * Three separate time columns: when the collect was favoured, created and last modified.
	 */
	@Column(type = Column.Type.INTEGER)
	public static final String FAVOR_TIME = "favor_time";
	@Column
	public static final String COLLECT_COVER = "collect_cover";
	@Column(type = Column.Type.INTEGER)
	public static final String CREATE_TIME = "create_time";
	@Column(type = Column.Type.INTEGER)
	public static final String MODIFY_TIME = "modify_time";
	@Column(type = Column.Type.INTEGER)
	public static final String AUTHOR_ID = "author_id";
	@Column
	public static final String AUTHOR_NAME = "author_name";
	@Column
	public static final String AUTHOR_AVATAR = "author_avatar";
	@Column
	public static final String DESCRIPTION = "description";
	/**
	 * Stored as an INTEGER holding one of the STATE_ codes declared at the top of this interface.
	 */
	@Column(type = Column.Type.INTEGER)
	public static final String SYNC_STATE = "sync_state";
}
