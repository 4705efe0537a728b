/*
 * Empty class with no fields or methods, so an instance carries meaning only through its type.
 */
package com.selvanix.tv.events;

public class RefreshEvent {
}
