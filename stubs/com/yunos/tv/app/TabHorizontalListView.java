// Stand-in (outside code): the TV platform's horizontal tab list; each child view is one tab.
package com.yunos.tv.app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TabHorizontalListView extends LinearLayout {

    public TabHorizontalListView(Context context) {
        this(context, null);
    }

    public TabHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public int getCount() {
        return getChildCount();
    }
}
