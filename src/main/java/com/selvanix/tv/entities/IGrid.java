/*
 * Adds a title and numeric id to ICover's image URL.
 */
package com.selvanix.tv.entities;

public interface IGrid extends ICover {

    String getTitle();
    long getId();

}
