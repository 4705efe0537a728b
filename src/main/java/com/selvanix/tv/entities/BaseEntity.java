/*
 * Common base joining DataSwapper, IGrid and Serializable for entities.
 */
package com.selvanix.tv.entities;

import com.selvanix.tv.database.DataSwapper;

import java.io.Serializable;

abstract class BaseEntity implements DataSwapper, IGrid, Serializable {
}
