/*
 * Reacts to focus entering or leaving the category list by swapping the focus manager's highlight
 * drawable and the activated state of the list's selected row. The first focus change after
 * start-up also puts the "hot" album grid on screen. It shares the grid cache (mGridViews), the
 * grid container and mLastSelected with CategoryTabSelectedListener.
 */
package com.selvanix.tv.activities;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.TextView;

import com.selvanix.tv.R;
import com.selvanix.tv.adapters.AlbumAdapter;
import com.yunos.tv.app.widget.focus.FocusFlipGridView;
import com.yunos.tv.app.widget.focus.StaticFocusDrawable;

class CategoryListFocusListener implements OnFocusChangeListener {

    final MusicCategoryActivity activity;

    CategoryListFocusListener(MusicCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        View cateSelectView = activity.mCategoryList.getSelectedView();
        if (cateSelectView != null) {
            // The row is shown as activated only while focus is elsewhere, so the chosen category
            // stays marked after the user moves into the grid.
            cateSelectView.setActivated(!hasFocus);
        }
        if (hasFocus) {
            activity.focusManager.setSelector(activity.getTabBgSelector());
            if (cateSelectView != null) {
                TextView tv = (TextView) cateSelectView
                        .findViewById(R.id.item_text);
                if (tv != null) {
                    tv.setTextColor(Color.parseColor("#ffffffff"));
                }
            }
        } else {
            // When focus leaves the list, the focus animation is restarted and the plain focus
            // drawable used for grid items takes over.
            activity.focusManager.focusStart();
            activity.focusManager.setSelector(new StaticFocusDrawable(activity
                    .getResources().getDrawable(R.drawable.focus_selector)));
        }
        // Runs once, because mIsFirstInit is cleared first and later focus changes then skip this
        // block.
        if (activity.mIsFirstInit) {
            activity.mIsFirstInit = false;
            FocusFlipGridView flipGridView = activity.mGridViews
                    .get(R.string.hot);
            // Grids are built lazily, one per tab string id. The hot grid is filled from the local
            // hot drawable, title and radio arrays.
            if (flipGridView == null) {
                AlbumAdapter adapter = new AlbumAdapter(
                        activity.getLayoutInflater());
                adapter.setLocalItems(activity.mHotDrawables,
                        activity.mHotTitles, activity.mHotRadios);
                flipGridView = activity.createFocusFlipGridView(adapter);
                activity.mGridViews.put(R.string.hot, flipGridView);
                activity.mFlipGridViewContainer.addView(flipGridView);
            } else {
                // A cached grid is raised above the others, any out animation still running is
                // stopped, and it is made visible before its in animation starts.
                flipGridView.bringToFront();
                flipGridView.stopOutAnimation();
                flipGridView.setVisibility(View.VISIBLE);
                flipGridView.startInAnimation();
            }
            // The grid of the previously selected tab stops flipping and animates out.
            // mLastSelected then records hot, so the tab listener treats hot as already shown.
            FocusFlipGridView mNext = activity.mGridViews
                    .get(activity.mLastSelected);
            if (mNext != null) {
                mNext.stopFlip();
                mNext.startOutAnimation();
            }
            activity.mLastSelected = R.string.hot;

        }
    }

}
