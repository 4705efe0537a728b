// Stand-in for the TV platform's focusable TextView; the focus animation and background switches
// are only recorded.
package com.yunos.tv.app.widget.focus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class FocusTextView extends TextView {
    private boolean focusBackground;
    private boolean animateWhenGainFocus;

    public FocusTextView(Context context) {
        this(context, null);
    }

    public FocusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
    }

    public FocusTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFocusable(true);
    }

    public void setAnimateWhenGainFocus(boolean left, boolean up, boolean right, boolean down) {
        animateWhenGainFocus = left || up || right || down;
    }

    public void setFocusBackground(boolean focusBackground) {
        this.focusBackground = focusBackground;
    }
}
