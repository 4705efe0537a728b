/*
 * Lazily builds one shared SchemaOpenHelper for the "xiami-db" database at schema version 1,
 * handing it the five column interfaces that define its tables. The context comes from
 * XiamiApplication, so that application instance must already exist when getInstance is first
 * called.
 */
package com.selvanix.tv.database;

import android.content.Context;

import com.selvanix.tv.XiamiApplication;
import com.selvanix.tv.database.columns.AlbumColumns;
import com.selvanix.tv.database.columns.CacheColumns;
import com.selvanix.tv.database.columns.FavoriteSongColumns;
import com.selvanix.tv.database.columns.SongColumns;
import com.selvanix.tv.database.columns.UserColumns;

import fm.xiami.api.db.SchemaOpenHelper;

/**
 * Database instance for Xiami.
 */
public class AppDatabase extends SchemaOpenHelper {

	private static final int SCHEMA_VERSION = 1;
	private static final String DATABASE_NAME = "xiami-db";

	private static AppDatabase instance;

	/**
	 * Synchronized on the class, so concurrent first calls cannot each construct a helper.
	 */
	public static synchronized AppDatabase getInstance() {
		if (instance == null) {
			Context context = XiamiApplication.getInstance()
					.getApplicationContext();
			instance = new AppDatabase(context, DATABASE_NAME, SCHEMA_VERSION);
		}
		return instance;
	}

	private AppDatabase(Context context, String name, int version) {
		super(context, name, version, CacheColumns.class, AlbumColumns.class,
				UserColumns.class, SongColumns.class, FavoriteSongColumns.class);
	}
}
