// Stand-in (outside code): the TV widget SDK's item scroller of a vertical flip grid; it tells its
// listener each item offset and the end of the flip.
package com.yunos.tv.app.widget;

public class ItemFlipScroller {
    private final ItemFlipScrollerListener mListener;

    public ItemFlipScroller(ItemFlipScrollerListener listener) {
        mListener = listener;
    }

    void offsetChild(int childIndex, int innerChildIndex, int offset) {
        mListener.onOffsetNewChild(childIndex, innerChildIndex, offset);
    }

    void finish() {
        mListener.onFinished();
    }

    public interface ItemFlipScrollerListener {
        void onOffsetNewChild(int childIndex, int innerChildIndex, int offset);

        void onFinished();
    }
}
