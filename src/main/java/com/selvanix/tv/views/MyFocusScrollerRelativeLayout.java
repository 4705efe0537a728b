/*
 * Keeps the focused descendant in view by scrolling this layout sideways each time focus moves
 * inside it, leaving manualPaddingRight pixels to the right of that view, while the vertical
 * scroll stays as it was.
 */
package com.selvanix.tv.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that scrolls sideways to keep the focused view inside its width, leaving
 * manualPaddingRight free to the right of it.
 */
public class MyFocusScrollerRelativeLayout extends RelativeLayout {
    private int manualPaddingRight = 0;
    /**
     * Reused on every focus change; it holds the focused view's bounds, turned into this layout's
     * coordinates.
     */
    private final Rect rect = new Rect();

    public MyFocusScrollerRelativeLayout(Context context) {
        this(context, null);
    }

    public MyFocusScrollerRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyFocusScrollerRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setManualPaddingRight(int padding) {
        manualPaddingRight = padding;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // Before the first layout the width is zero, so there is no visible range to test against.
        if (getWidth() == 0) {
            return;
        }
        focused.getDrawingRect(rect);
        offsetDescendantRectToMyCoords(focused, rect);
        int x = getScrollX();
        // Example: width 1000, scrollX 0, padding 40, focused right edge 1100: 1140 > 1000, so x
        // becomes 140.
        if (rect.right + manualPaddingRight > x + getWidth()) {
            x = rect.right + manualPaddingRight - getWidth();
        } else if (rect.left < x) {
            x = Math.max(0, rect.left);
        }
        if (x != getScrollX()) {
            scrollTo(x, getScrollY());
        }
    }
}
