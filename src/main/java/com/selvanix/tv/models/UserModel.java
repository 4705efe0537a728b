/*
 * Holds one User, read as the first row of the UserColumns table, and caches it in mUser. getUser
 * loads lazily, replace writes and then reloads, and clear drops both the cache and the rows.
 */
package com.selvanix.tv.models;

import android.database.Cursor;

import com.selvanix.tv.database.columns.UserColumns;
import com.selvanix.tv.entities.User;

public class UserModel extends BaseModel {

    private static volatile UserModel instance;

    private User mUser;

    private UserModel() {
    }

    public static UserModel getInstance() {
        if (instance == null) {
            synchronized (UserModel.class) {
                if (instance == null) {
                    instance = new UserModel();
                }
            }
        }
        return instance;
    }

    public User getUser() {
        if (mUser == null) {
            // With no user row the cache stays null, so every call queries again.
            refreshUser();
        }
        return mUser;
    }

    public User refreshUser() {
        Cursor c = query(UserColumns.class, null, null);
        if (c.moveToFirst()) {
            mUser = new User(c);
        } else {
            mUser = null;
        }
        c.close();
        return mUser;
    }

    public void replace(User user) {
        insertOrReplace(UserColumns.class, user.getContentValue());
        refreshUser();
    }

    public void updateUser(User user) {
        String selection = "user_id=?";
        // mUser is not refreshed here, so getUser keeps returning the older cached object until
        // refreshUser or replace runs.
        update(UserColumns.class, user.getContentValue(),
                selection, new String[] { String.valueOf(user.getUserId()) });
    }

    public void clear() {
        mUser = null;
        delete(UserColumns.class, null, null);
    }
}
