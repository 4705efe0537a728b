/*
 * Tells MusicCategoryActivity whether the selected grid item sits in the grid's last row. It works
 * this out from the adapter's item count and the activity's COLUMN_COUNT.
 */
package com.selvanix.tv.activities;

import android.view.View;

import com.selvanix.tv.adapters.AlbumAdapter;
import com.yunos.tv.app.widget.AdapterView;
import com.yunos.tv.app.widget.AdapterView.OnItemSelectedListener;

class LastItemSelectedListener implements OnItemSelectedListener {

    final MusicCategoryActivity activity;
    final AlbumAdapter adapter;

    LastItemSelectedListener(MusicCategoryActivity activity, AlbumAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // the grid has 4 columns; flag items in its last row
        int count = adapter.getCount();
        // lastOffset is the size of the last row. With COLUMN_COUNT 4, 10 items give 10 % 4 = 2,
        // so positions 8 and 9 count as last. 8 items give a full row of 4, so positions 4 to 7
        // count.
        int lastOffset = (count % activity.COLUMN_COUNT == 0) ? activity.COLUMN_COUNT
                : count % activity.COLUMN_COUNT;
        if (position >= count - lastOffset) {
            activity.setLastItem(true);
        } else {
            activity.setLastItem(false);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
