/*
 * Column names for an album record on top of BaseColumns; each name is tagged @Column, and only
 * album_id is typed INTEGER.
 */
package fm.xiami.api.db.columns;

import android.provider.BaseColumns;

import fm.xiami.annotation.Column;

public interface AlbumColumns extends BaseColumns{

	
	@Column(type = Column.Type.INTEGER)
	String ALBUM_ID = "album_id";
	
	@Column
	String ALBUM_NAME = "album_name";
	
	@Column
	String ALBUM_COVER = "album_cover";
	
	@Column
	String ALBUM_HEAD_LETTER = "album_head_letter";
}
