/*
 * Column names for a song record on top of BaseColumns; id, track, type and CD serial are typed
 * INTEGER, and the rest use plain @Column.
 */
package fm.xiami.api.db.columns;

import android.provider.BaseColumns;

import fm.xiami.annotation.Column;

public interface SongColumns extends BaseColumns {

	@Column(type = Column.Type.INTEGER)
	String SONG_ID = "song_id";

	@Column
	String SONG_NAME = "song_name";

	@Column
	String SINGERS = "singers";
	
	@Column(type = Column.Type.INTEGER)
	String SONG_TRACK = "song_track";
	
	@Column(type = Column.Type.INTEGER)
	String SONG_TYPE = "song_type";

	@Column
	String MP3_URL = "mp3_url";

	/**
	 * The constant LYRIC_URL maps to the column lrc_url.
	 */
	@Column
	String LYRIC_URL = "lrc_url";

	@Column
	String SONG_HEAD_LETTER = "song_head_letter";

	/**
	 * The constant CD_SERIAL maps to song_cd_serial rather than cd_serial.
	 */
	@Column(type = Column.Type.INTEGER)
	String CD_SERIAL = "song_cd_serial";

}
