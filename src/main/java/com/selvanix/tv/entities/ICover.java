/*
 * Supplies an image URL for displayed items, plus two name-prefix constants.
 */
package com.selvanix.tv.entities;

public interface ICover {

    String AVATAR_PREFIX      = "Avatar_";
    String ALBUM_COVER_PREFIX = "Album_";

    String getImageUrl();

}
