// Stand-in (outside code): the TV widget SDK's flow of items. This stand-in shows its first item
// until it takes focus, then expands to all items; Center/Enter shows the items pressed for a
// moment.
package com.yunos.tv.app.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class FlowView extends LinearLayout {
    Handler mHandler = new FlowViewHandler(this);

    public FlowView(Context context) {
        this(context, null);
    }

    public FlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setFocusable(true);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (getChildCount() > 1 && !hasFocus()) {
            child.setVisibility(GONE);
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            mHandler.sendEmptyMessage(1);
        }
    }

    void expandFlow() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(VISIBLE);
        }
    }

    void dispatchUnpress() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            getChildAt(i).setPressed(false);
        }
        setPressed(false);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            setPressed(true);
            postDelayed(new FlowViewUnpressRunnable(this), ViewConfiguration.getPressedStateDuration());
            return performClick();
        }
        return super.onKeyUp(keyCode, event);
    }
}
