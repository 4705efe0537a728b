// Stand-in for the TV platform's horizontal focus list. Android has no horizontal adapter list, so
// this stand-in lays its items out as FocusListView does (one per row); focus callbacks are the same.
package com.yunos.tv.app.widget.focus;

import android.content.Context;
import android.util.AttributeSet;

public class FocusHListView extends FocusListView {
    public FocusHListView(Context context) {
        super(context);
    }

    public FocusHListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusHListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
