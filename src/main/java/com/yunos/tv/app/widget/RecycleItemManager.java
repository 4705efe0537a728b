/*
 * Supplies pool items for RelativeLayout's dependency-graph nodes. newInstance makes a new Node,
 * and the acquire and release hooks cast the element to Node and pass it to resetItem and
 * recycleItem.
 */
package com.yunos.tv.app.widget;

import com.yunos.tv.app.widget.utils.Poolable;
import com.yunos.tv.app.widget.utils.PoolableManager;

final class RecycleItemManager implements PoolableManager {

    @Override
    public Poolable newInstance() {
        return createItem();
    }

    @Override
    public void onAcquired(Poolable element) {
        // The cast fails if the pool hands over anything other than a Node.
        resetItem((RelativeLayout.DependencyGraph.Node)element);
    }

    @Override
    public void onReleased(Poolable element) {
        recycleItem((RelativeLayout.DependencyGraph.Node)element);
    }

    public RelativeLayout.DependencyGraph.Node createItem() {
        return new RelativeLayout.DependencyGraph.Node();
    }

    /**
     * Resetting and recycling do nothing, so a reused Node keeps whatever state it had.
     */
    public void resetItem(RelativeLayout.DependencyGraph.Node item) {}

    public void recycleItem(RelativeLayout.DependencyGraph.Node item) {}

} // End of RecycleItemManager
