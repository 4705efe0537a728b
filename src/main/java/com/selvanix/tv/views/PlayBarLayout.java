package com.selvanix.tv.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The title bar's play-bar container: a focusable, clickable row into which PlayBarView inflates
 * the play bar.
 */
public class PlayBarLayout extends LinearLayout {
    public PlayBarLayout(Context context) {
        this(context, null);
    }

    public PlayBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayBarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFocusable(true);
        setClickable(true);
    }
}
