// Stand-in for the TV platform's focus-move callback: before and after focus moves between items.
package com.yunos.tv.app.widget.focus.listener;

import android.view.View;

public interface FocusStateListener {
    void onFocusStart(View view, View parent);

    void onFocusFinished(View view, View parent);
}
