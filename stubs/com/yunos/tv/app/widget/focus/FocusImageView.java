// Stand-in for the TV platform's focusable ImageView: a plain ImageView that takes focus.
package com.yunos.tv.app.widget.focus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FocusImageView extends ImageView {
    public FocusImageView(Context context) {
        this(context, null);
    }

    public FocusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
    }

    public FocusImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFocusable(true);
    }
}
