// Stand-in (outside code): the TV widget SDK's item scroller of a horizontal flip grid; it tells its
// listener each item offset and the end of the flip, as ItemFlipScroller does.
package com.yunos.tv.app.widget;

public class ItemFlipHScroller extends ItemFlipScroller {

    public ItemFlipHScroller(ItemFlipScrollerListener listener) {
        super(listener);
    }
}
