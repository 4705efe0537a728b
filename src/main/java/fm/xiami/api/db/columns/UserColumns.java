/*
 * Column names for a signed-in user's profile and tokens, built on BaseColumns.
 */
package fm.xiami.api.db.columns;

import android.provider.BaseColumns;

import fm.xiami.annotation.Column;

public class UserColumns implements BaseColumns{

	/**
	 * user_id is INTEGER and is the only column here marked unique.
	 */
	@Column(type = Column.Type.INTEGER,unique = true)
	public static final String USER_ID = "user_id";
	
	@Column
	public static final String NICKNAME = "nickname";
	
	@Column
	public static final String EMAIL = "email";
	
	@Column
	public static final String AVATAR_URL = "avatar_url";
	
	@Column
	public static final String LOCATION = "location";
	
	@Column(type = Column.Type.INTEGER)
	public static final String REGISTER_TIME = "register_time";
	
	@Column
	public static final String AUTH_TOKEN = "auth_token";
	
	/**
	 * This is the only column that spells out TEXT; the others rely on the annotation's default
	 * type.
	 */
	@Column(type = Column.Type.TEXT)
	public static final String AGOO_TOKEN = "agoo_token";
}
