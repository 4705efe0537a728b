// Stand-in for the TV platform's focus-frame parameters: a value class.
package com.yunos.tv.app.widget.focus.params;

import android.graphics.Rect;

public class FocusRectParams {
    public final Rect rect;
    public final float coefX;
    public final float coefY;

    public FocusRectParams(Rect rect, float coefX, float coefY) {
        this.rect = rect;
        this.coefX = coefX;
        this.coefY = coefY;
    }
}
