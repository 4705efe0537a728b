/*
 * Column names for a string cache: an INTEGER expiry value, a unique key so each key maps to one
 * row, and the cached value.
 */
package com.selvanix.tv.database.columns;

import android.provider.BaseColumns;

import fm.xiami.annotation.Column;

/**
 * For json string cache.
 */
public interface CacheColumns extends BaseColumns {
	@Column(type = Column.Type.INTEGER)
	public static final String EXPIRED_DATE = "expired_date";
	@Column(unique = true)
	public static final String CACHE_KEY = "cache_key";
	@Column
	public static final String CACHE_VALUE = "cache_value";
}
