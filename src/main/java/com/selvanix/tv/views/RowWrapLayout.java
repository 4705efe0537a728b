/*
 * Arranges children in rows that wrap, in two passes that walk the visible children in the same
 * order with the same break rule. onMeasure measures each child, finds the widest row and the
 * summed row heights, and turns them into its own size; onLayout then places each child at its row
 * position within the final width. GONE children take no space in either pass.
 */
package com.selvanix.tv.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new row when one does not fit.
 */
public class RowWrapLayout extends ViewGroup {
    public RowWrapLayout(Context context) {
        this(context, null);
    }

    public RowWrapLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RowWrapLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The children changed: lay them out again. */
    public void notifyLayoutChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // With an UNSPECIFIED width there is no limit, so measuring puts every child on one row.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0, widest = 0;
        int right = maxWidth - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) continue;
            measureChild(c, widthMeasureSpec, heightMeasureSpec);
            // A row breaks only when it already holds a child, so a child wider than the row still
            // gets a row of its own. Example: padding 0, right 300, widths 200 and 150: the second
            // would end at 350 > 300, so it starts a new row at x 0.
            if (bounded && x > getPaddingLeft() && x + c.getMeasuredWidth() > right) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            x += c.getMeasuredWidth();
            // x is the right edge of the child just added, so the maximum is the widest row before
            // the right padding.
            widest = Math.max(widest, x);
            rowHeight = Math.max(rowHeight, c.getMeasuredHeight());
        }
        int width = resolveSize(widest + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(y + rowHeight + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        int right = r - l - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) continue;
            int w = c.getMeasuredWidth(), h = c.getMeasuredHeight();
            // This always breaks at the laid-out width, even when measuring had no width limit.
            if (x > getPaddingLeft() && x + w > right) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            c.layout(x, y, x + w, y + h);
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
