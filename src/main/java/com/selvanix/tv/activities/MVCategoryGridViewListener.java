/*
 * Flip-grid callbacks for one category grid. After a layout that flipped pages, the grid plays its
 * in-animation. When its out-animation ends, the grid is made invisible, so a grid that was
 * switched away from stops drawing. Reaching the top or bottom does nothing.
 */
package com.selvanix.tv.activities;

import android.view.View;

import com.yunos.tv.app.widget.focus.FocusFlipGridView;

class MVCategoryGridViewListener implements FocusFlipGridView.OnFocusFlipGridViewListener {
    final MVCategoryActivity activity;
    final FocusFlipGridView gridView;

    MVCategoryGridViewListener(MVCategoryActivity activity, FocusFlipGridView gridView) {
        this.activity = activity;
        this.gridView = gridView;
    }

    @Override
    public void onLayoutDone(boolean isFlip) {
        if (isFlip) {
            gridView.startInAnimation();
        }
    }

    @Override
    public void onOutAnimationDone() {
        gridView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onReachGridViewTop() {
    }

    @Override
    public void onReachGridViewBottom() {
    }

}
