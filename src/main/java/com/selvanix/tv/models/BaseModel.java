/*
 * Binds every model subclass's DatabaseAccessor to the one AppDatabase instance.
 */
package com.selvanix.tv.models;

import com.selvanix.tv.database.AppDatabase;

import fm.xiami.api.db.DatabaseAccessor;

abstract class BaseModel extends DatabaseAccessor {

    protected BaseModel() {
        super(AppDatabase.getInstance());
    }

}
