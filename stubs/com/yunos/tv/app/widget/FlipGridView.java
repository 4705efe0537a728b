// Stand-in (outside code): the TV widget SDK's vertical grid whose items flip into place after a
// scroll. This stand-in has no header views and moves the items at once; subclasses hear the flip
// through the onFlipItemRunnable* hooks.
package com.yunos.tv.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.GridView;

public class FlipGridView extends GridView {
    static final boolean DEBUG = false;
    static final String TAG = "FlipGridView";

    public FlipGridView(Context context) {
        super(context);
    }

    public FlipGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getHeaderViewsCount() {
        return 0;
    }

    protected void onFlipItemRunnableStart() {
    }

    protected void onFlipItemRunnableRunning(float progress, View view, int resid) {
    }

    protected void onFlipItemRunnableFinished() {
    }

    /**
     * Moves every visible item by the given offset and remembers where each one ends.
     */
    public void flipItems(int offset) {
        new FlipRunnable(this).flip(offset);
    }

    public interface FlipGridViewHeaderOrFooterInterface {
        int getHorCount();

        int getVerticalCount();

        View getView(int index);
    }

    public interface OnFlipRunnableListener {
        void onFlipItemRunnable(float progress, View view, int resid);

        void onStart();

        void onFinished();
    }

    static class FlipRunnable {
        final FlipGridView gridView;
        int mHeaderViewDelta;
        final SparseIntArray mFlipItemBottomList = new SparseIntArray();
        OnFlipRunnableListener mOnFlipRunnableListener;
        ItemFlipScroller mScroller;

        FlipRunnable(FlipGridView view) {
            this(view, new FlipGridViewListener(view));
            mScroller = new ItemFlipScroller(new FlipGridScrollerListener(this, view));
        }

        FlipRunnable(FlipGridView view, OnFlipRunnableListener listener) {
            gridView = view;
            mOnFlipRunnableListener = listener;
        }

        /**
         * One key per item: the adapter position and the inner index (-1 for a header itself).
         */
        int getItemKey(int childIndex, int innerChildIndex) {
            return (childIndex << 16) + innerChildIndex + 1;
        }

        void flip(int offset) {
            mOnFlipRunnableListener.onStart();
            int first = gridView.getFirstVisiblePosition();
            for (int i = 0; i < gridView.getChildCount(); i++) {
                mScroller.offsetChild(first + i, 0, offset);
                mOnFlipRunnableListener.onFlipItemRunnable(1f, gridView.getChildAt(i), 0);
            }
            mScroller.finish();
        }
    }
}
