// Stand-in for the TV platform's focus item contract (views that draw their own focus frame).
package com.yunos.tv.app.widget.focus.listener;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.yunos.tv.app.widget.focus.params.FocusRectParams;

public interface ItemListener {
    boolean isScale();

    void drawBeforeFocus(Canvas canvas);

    void drawAfterFocus(Canvas canvas);

    boolean isFinished();

    int getItemWidth();

    int getItemHeight();

    Rect getManualPadding();

    FocusRectParams getFocusParams();
}
