// Stand-in for the TV platform's focus manager: the root FrameLayout of a screen. It gives focus to
// its first focus child, moves focus on request and draws the selector around the focused view.
package com.yunos.tv.app.widget.focus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class FocusPositionManager extends FrameLayout implements ViewTreeObserver.OnGlobalFocusChangeListener {
    private StaticFocusDrawable selector;
    private View firstFocusChild;
    private boolean focusing = true;
    private final Rect rect = new Rect();

    public FocusPositionManager(Context context) {
        this(context, null);
    }

    public FocusPositionManager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusPositionManager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalFocusChangeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        invalidate();
    }

    public void setSelector(StaticFocusDrawable selector) {
        this.selector = selector;
        invalidate();
    }

    public void setFirstFocusChild(View child) {
        firstFocusChild = child;
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        if (firstFocusChild != null && firstFocusChild != this && !hasFocus()) {
            return firstFocusChild.requestFocus(direction);
        }
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    public boolean requestFocus(View view, int direction) {
        return view != null && view.requestFocus(direction);
    }

    /** Forgets the drawn focus position; the callers move the focus themselves right after. */
    public void resetFocused() {
        invalidate();
    }

    public void focusStart() {
        focusing = true;
        invalidate();
    }

    public void focusStop() {
        focusing = false;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View focused = findFocus();
        if (!focusing || selector == null || !selector.isVisible() || focused == null
                || focused == this || selector.getDrawable() == null) {
            return;
        }
        focused.getDrawingRect(rect);
        offsetDescendantRectToMyCoords(focused, rect);
        Drawable d = selector.getDrawable();
        d.setBounds(rect);
        d.draw(canvas);
    }
}
