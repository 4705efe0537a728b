/*
 * Starts loading more MVs as selection nears the end of a grid, if the activity's mMore flag
 * allows it.
 */
package com.selvanix.tv.activities;

import android.view.View;

import com.selvanix.tv.adapters.MvAdapter;
import com.yunos.tv.app.widget.AdapterView;

class MVCategoryScrollListener implements AdapterView.OnItemSelectedListener {

    final MVCategoryActivity activity;
    final MvAdapter adapter;

    MVCategoryScrollListener(MVCategoryActivity activity, MvAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int count = adapter.getCount() / MVCategoryActivity.COLUMN_COUNT;
        // Rows come from integer division. With 4 columns and 40 items, count is 10, so rows 8 and
        // beyond (position 32 onward) call loadMore. Grids with two or fewer full rows never page.
        if ((position / MVCategoryActivity.COLUMN_COUNT) >= (count - 2) && (count - 2) > 0) {
            if (activity.mMore) {
                activity.loadMore();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
