// Stand-in (outside code): the TV widget SDK's one-line text that starts scrolling sideways a
// moment after it takes focus and stops when it loses it.
package com.yunos.tv.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {
    boolean mMarqueeStart;
    private final Handler mHandler = new MarqueeTextViewHandler(this);
    private float mOffset;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        mHandler.removeMessages(0);
        if (focused) {
            mHandler.sendEmptyMessageDelayed(0, 1000);
        } else {
            mMarqueeStart = false;
            mOffset = 0;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textWidth = getPaint().measureText(getText().toString());
        if (!mMarqueeStart || textWidth <= getWidth()) {
            super.onDraw(canvas);
            return;
        }
        // 2 px a frame; after the end has gone by, the text comes in again from the right.
        mOffset = mOffset > textWidth ? -getWidth() : mOffset + 2;
        canvas.save();
        canvas.translate(-mOffset, 0);
        super.onDraw(canvas);
        canvas.restore();
        postInvalidateOnAnimation();
    }
}
