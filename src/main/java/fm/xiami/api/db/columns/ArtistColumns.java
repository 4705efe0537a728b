/*
 * Column names for an artist record on top of BaseColumns; each is tagged @Column, and only
 * artist_id is typed INTEGER.
 */
package fm.xiami.api.db.columns;

import android.provider.BaseColumns;

import fm.xiami.annotation.Column;

public interface ArtistColumns extends BaseColumns{

	
	@Column(type = Column.Type.INTEGER)
	String ARTIST_ID = "artist_id";
	
	@Column
	String ARTIST_NAME = "artist_name";
	
	/**
	 * The constant ARTIST_IMAGE stores its value under the column name artist_logo.
	 */
	@Column
	String ARTIST_IMAGE = "artist_logo";
	
	@Column
	String ARTIST_HEAD_LETTER = "artist_head_letter";
}
