/*
 * Animation callbacks for one FocusFlipGridView. A grid that has finished animating out is made
 * INVISIBLE, and a grid whose layout completes with a true flag starts its in animation. Reaching
 * the top or bottom does nothing.
 */
package com.selvanix.tv.activities;

import android.view.View;

import com.yunos.tv.app.widget.focus.FocusFlipGridView;
import com.yunos.tv.app.widget.focus.FocusFlipGridView.OnFocusFlipGridViewListener;

class FlipGridViewListener implements OnFocusFlipGridViewListener {

    final MusicCategoryActivity activity;
    final FocusFlipGridView gridView;

    FlipGridViewListener(MusicCategoryActivity activity, FocusFlipGridView gridView) {
        this.activity = activity;
        this.gridView = gridView;
    }

    @Override
    public void onOutAnimationDone() {
        // INVISIBLE rather than GONE keeps the grid's layout, so showing it again needs only a
        // visibility change.
        gridView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onLayoutDone(boolean b) {
        if (b) {
            gridView.startInAnimation();
        }
    }

    @Override
    public void onReachGridViewTop() {

    }

    @Override
    public void onReachGridViewBottom() {

    }

}
