// Stand-in (outside code): the TV widget SDK's mark of an object kept in a pool for reuse.
package com.yunos.tv.app.widget.utils;

public interface Poolable<T> {
}
