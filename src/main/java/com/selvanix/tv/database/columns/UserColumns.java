/*
 * Column names for a user profile: a unique INTEGER user id and text fields for nick name, gender,
 * avatar, signature, city, province and email. Registration and VIP expiry times are INTEGER
 * columns, followed by the VIP role and an agoo_token string.
 */
package com.selvanix.tv.database.columns;

import android.provider.BaseColumns;

import fm.xiami.annotation.Column;

/**
 * Xiami user.
 */
public interface UserColumns extends BaseColumns {
	/**
	 * Marked unique, so a user id can occupy only one row.
	 */
	@Column(type = Column.Type.INTEGER, unique = true)
	public static final String USER_ID = "user_id";
	@Column
	public static final String NICK_NAME = "nick_name";
	@Column
	public static final String GENDER = "gender";
	@Column
	public static final String AVATAR = "avatar";
	@Column
	public static final String SIGNATURE = "signature";
	@Column
	public static final String CITY = "city";
	@Column
	public static final String PROVINCE = "province";
	@Column
	public static final String EMAIL = "email";
	@Column(type = Column.Type.INTEGER)
	public static final String REGISTER_TIME = "register_time";
	@Column(type = Column.Type.INTEGER)
	public static final String VIP_EXPIRE_TIME = "vip_expire_time";
	@Column
	public static final String VIP_ROLE = "vip_role";
	@Column
	public static final String AGOO_TOKEN = "agoo_token";
}
