/*
 * A FrameLayout that answers the focus framework's ItemListener queries so a focus highlight can
 * be drawn around it. It reports its current width and height as the item size, adds no manual
 * padding or extra drawing, and always reports itself finished. Whether it scales comes from an
 * isScale XML attribute read in the constructor, or from setScaleMode later.
 */
package com.selvanix.tv.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.selvanix.tv.ResourceStyleables;
import com.yunos.tv.app.widget.focus.listener.ItemListener;
import com.yunos.tv.app.widget.focus.params.FocusRectParams;

public class FocusFrameLayout extends FrameLayout implements ItemListener {
    public FocusFrameLayout(Context context) {
        this(context, null);
    }

    public FocusFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A null attrs comes from the code-only constructor, so scale mode stays false.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ResourceStyleables.Styleable.FocusFrameLayout);
            int count = a.getIndexCount();

            // getIndexCount and getIndex visit only attributes actually set in XML, so an absent
            // isScale leaves the default.
            for (int i = 0; i < count; ++i) {
                int attr = a.getIndex(i);
                switch (attr) {
                case ResourceStyleables.Styleable.FocusFrameLayout_isScale:
                    setScaleMode(a.getBoolean(attr, false));
                    break;
                default:
                    break;
                }
            }
            a.recycle();
        }
    }
    
    /**
     * Fills the rect through View.getFocusedRect, which by default gives the view's drawing rect,
     * so it follows the current size and scroll.
     */
    public Rect getFocusedRect() {
        Rect result = new Rect();
        this.getFocusedRect(result);
        return result;
    }

    private boolean mScaleMode = false;
    
    public void setScaleMode(boolean scaleMode) {
        mScaleMode = scaleMode;
    }
    
    @Override
    public boolean isScale() {
        return mScaleMode;
    }

    @Override
    public void drawBeforeFocus(Canvas canvas) {
    }

    @Override
    public void drawAfterFocus(Canvas canvas) {
    }

    @Override
    public boolean isFinished() {
        // The layout runs no animation of its own, so the framework is told it is always done.
        return true;
    }

    @Override
    public int getItemWidth() {
        return getWidth();
    }

    @Override
    public int getItemHeight() {
        return getHeight();
    }

    @Override
    public Rect getManualPadding() {
        return null;
    }

    @Override
    public FocusRectParams getFocusParams() {
        // A new rect is built on each call, so the focus params track any size change.
        Rect padding = getFocusedRect();
        return new FocusRectParams(padding, 0.5f, 0.5f);
    }

}
