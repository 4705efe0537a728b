// Stand-in (outside code): the TV widget SDK's focus finder, one per thread; the search itself is
// the platform's.
package com.yunos.tv.app.widget;

import android.view.View;
import android.view.ViewGroup;

public class FocusFinder {
    private static final FocusFinderThreadLocal tlFocusFinder = new FocusFinderThreadLocal();

    public static FocusFinder getInstance() {
        return (FocusFinder) tlFocusFinder.get();
    }

    FocusFinder() {
    }

    public View findNextFocus(ViewGroup root, View focused, int direction) {
        return android.view.FocusFinder.getInstance().findNextFocus(root, focused, direction);
    }
}
