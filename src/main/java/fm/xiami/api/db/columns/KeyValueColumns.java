/*
 * Column names for a key/value record with an expiry column and two spare columns, one of them
 * typed INTEGER.
 */
package fm.xiami.api.db.columns;

import android.provider.BaseColumns;

import fm.xiami.annotation.Column;

public class KeyValueColumns implements BaseColumns{
	/**
	 * This is the only column here marked unique.
	 */
	@Column(unique = true)
	public static final String KEY = "_key";
	
	@Column
	public static final String VAULE = "_value";
	
	@Column
	public static final String EXPIREDAT = "_expired_at";
	
	@Column
	public static final String BACKUP1 = "backup1";
	
	@Column(type = Column.Type.INTEGER)
	public static final String BACKUP_INT1 = "backup_int1";
}
