/*
 * Acts only when the grid layout finishes: if the activity has set mbNeedRefresh, the flag is
 * cleared, and focus is reset and requested on the grid moving down so it lands on the freshly
 * laid-out items. The other callbacks are empty.
 */
package com.selvanix.tv.activities;

import android.view.View;

import com.yunos.tv.app.widget.focus.FocusFlipGridView;

class ChildrenLayoutListener implements FocusFlipGridView.OnFocusFlipGridViewListener {
    final ChildrenSongActivity activity;
    ChildrenLayoutListener(ChildrenSongActivity activity){
        this.activity = activity;
    }
    @Override
    public void onReachGridViewBottom() {

    }

    @Override
    public void onReachGridViewTop() {
    }

    @Override
    public void onLayoutDone(boolean heightChanged) {
        if (activity.mbNeedRefresh) {
            // Clearing the flag first means the refocus runs once per refresh, not on every later
            // layout pass.
            activity.mbNeedRefresh = false;
            if (activity.mGridView != null) {
                activity.focusManager.resetFocused();
                activity.focusManager.requestFocus(activity.mGridView, View.FOCUS_DOWN);
            }
        }
    }

    @Override
    public void onOutAnimationDone() {

    }
}
