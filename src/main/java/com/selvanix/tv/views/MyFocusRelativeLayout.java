package com.selvanix.tv.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yunos.tv.app.widget.focus.listener.ItemSelectedListener;

/**
 * A RelativeLayout whose children take the focus (before the layout itself) and that reports
 * which direct child holds it: onItemSelected(child, index of the child, true, previous child) when
 * a child gains focus, (child, index, false, next) when it loses it.
 */
public class MyFocusRelativeLayout extends RelativeLayout {
    private ItemSelectedListener itemSelectedListener;
    private View selectedChild;

    public MyFocusRelativeLayout(Context context) {
        this(context, null);
    }

    public MyFocusRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyFocusRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }

    public void setOnItemSelectedListener(ItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        if (child != selectedChild) {
            View old = selectedChild;
            selectedChild = child;
            if (itemSelectedListener != null) {
                if (old != null) itemSelectedListener.onItemSelected(old, indexOfChild(old), false, child);
                itemSelectedListener.onItemSelected(child, indexOfChild(child), true, old);
            }
        }
    }

    @Override
    public void clearChildFocus(View child) {
        super.clearChildFocus(child);
        View old = selectedChild;
        selectedChild = null;
        if (itemSelectedListener != null && old != null) {
            itemSelectedListener.onItemSelected(old, indexOfChild(old), false, null);
        }
    }
}
