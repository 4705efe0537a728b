// Stand-in (outside code): the TV widget SDK's pool callbacks: make a new element, and prepare one
// taken from or given back to the pool.
package com.yunos.tv.app.widget.utils;

public interface PoolableManager<T extends Poolable<T>> {

    T newInstance();

    void onAcquired(T element);

    void onReleased(T element);
}
