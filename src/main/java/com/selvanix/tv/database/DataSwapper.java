package com.selvanix.tv.database;

import android.content.ContentValues;

/**
 * Interface for data cursors and local object swapping.
 */
public interface DataSwapper<T> {

	/** Generates ContentValue for data storage. */
	public ContentValues getContentValue();
}
