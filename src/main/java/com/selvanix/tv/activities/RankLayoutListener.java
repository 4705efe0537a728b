/*
 * Refocuses the activity's grid once after a layout pass that follows a refresh request: when
 * mbNeedRefresh is set, the next completed layout clears it, resets the focus manager and asks it
 * to focus the grid.
 */
package com.selvanix.tv.activities;

import com.yunos.tv.app.widget.focus.FocusFlipGridView;

class RankLayoutListener implements FocusFlipGridView.OnFocusFlipGridViewListener
{
    final HotRankArtistsActivity activity;

    RankLayoutListener(HotRankArtistsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutDone(boolean animate) {
        if (this.activity.mbNeedRefresh) {
            // Cleared before refocusing so later layout passes leave focus alone until the flag is
            // set again.
            this.activity.mbNeedRefresh = false;
            if (this.activity.mGridView != null) {
                this.activity.focusManager.resetFocused();
                this.activity.focusManager.requestFocus(this.activity.mGridView, 130);
            }
        }
    }

    @Override
    public void onOutAnimationDone() {
    }

    @Override
    public void onReachGridViewTop() {
    }

    @Override
    public void onReachGridViewBottom() {
    }
}
