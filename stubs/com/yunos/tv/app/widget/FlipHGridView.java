// Stand-in (outside code): the TV widget SDK's horizontal grid whose items flip into place after a
// scroll. Like FlipGridView, whose hooks and interfaces it shares, it has no header views and moves
// the items at once; its flip records each item's right edge.
package com.yunos.tv.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;

public class FlipHGridView extends FlipGridView {
    static final String TAG = "FlipHGridView";

    public FlipHGridView(Context context) {
        super(context);
    }

    public FlipHGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void flipItems(int offset) {
        new FlipRunnable(this).flip(offset);
    }

    static class FlipRunnable extends FlipGridView.FlipRunnable {
        final FlipHGridView hGridView;
        final SparseIntArray mFlipItemRightList = new SparseIntArray();

        FlipRunnable(FlipHGridView view) {
            super(view, new FlipHGridViewListener(view));
            hGridView = view;
            mScroller = new ItemFlipHScroller(new FlipHGridScrollerListener(this, view));
        }
    }
}
