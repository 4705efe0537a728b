package com.selvanix.tv.entities;

import android.content.ContentValues;
import android.database.Cursor;

import com.selvanix.tv.database.columns.UserColumns;

/**
 * The signed-in user, filled from JSON (the UserColumns keys) or from a database row.
 */
public class User extends BaseEntity {
    private long userId;
    private String nickName;
    private String gender;
    private String avatar;
    private String signature;
    private String city;
    private String province;
    private String email;
    private long registerTime;
    private long vipExpireTime;
    /** "0" no VIP, "1" or "2" VIP. */
    private String vipRole;
    private String agooToken;

    public User() {
        this(null);
    }

    public User(Cursor c) {
        if (c != null) {
            userId = c.getLong(c.getColumnIndex(UserColumns.USER_ID));
            nickName = c.getString(c.getColumnIndex(UserColumns.NICK_NAME));
            gender = c.getString(c.getColumnIndex(UserColumns.GENDER));
            avatar = c.getString(c.getColumnIndex(UserColumns.AVATAR));
            signature = c.getString(c.getColumnIndex(UserColumns.SIGNATURE));
            city = c.getString(c.getColumnIndex(UserColumns.CITY));
            province = c.getString(c.getColumnIndex(UserColumns.PROVINCE));
            email = c.getString(c.getColumnIndex(UserColumns.EMAIL));
            registerTime = c.getLong(c.getColumnIndex(UserColumns.REGISTER_TIME));
            vipExpireTime = c.getLong(c.getColumnIndex(UserColumns.VIP_EXPIRE_TIME));
            vipRole = c.getString(c.getColumnIndex(UserColumns.VIP_ROLE));
            agooToken = c.getString(c.getColumnIndex(UserColumns.AGOO_TOKEN));
        }
    }

    @Override
    public ContentValues getContentValue() {
        ContentValues v = new ContentValues();
        v.put(UserColumns.USER_ID, userId);
        v.put(UserColumns.NICK_NAME, nickName);
        v.put(UserColumns.GENDER, gender);
        v.put(UserColumns.AVATAR, avatar);
        v.put(UserColumns.SIGNATURE, signature);
        v.put(UserColumns.CITY, city);
        v.put(UserColumns.PROVINCE, province);
        v.put(UserColumns.EMAIL, email);
        v.put(UserColumns.REGISTER_TIME, registerTime);
        v.put(UserColumns.VIP_EXPIRE_TIME, vipExpireTime);
        v.put(UserColumns.VIP_ROLE, vipRole);
        v.put(UserColumns.AGOO_TOKEN, agooToken);
        return v;
    }

    public long getUserId() {
        return userId;
    }

    @Override
    public long getId() {
        return userId;
    }

    public String getVipRole() {
        return vipRole;
    }

    @Override
    public String getTitle() {
        return nickName;
    }

    @Override
    public String getImageUrl() {
        return avatar;
    }

    @Override
    public String toString() {
        return "User{" + userId + ", " + nickName + ", vip_role=" + vipRole + "}";
    }
}
