/*
 * On every selection event, tells MainActivity whether the item lies past index 4. Positions 5 and
 * up set the last-item flag; positions 0 to 4 clear it.
 */
package com.selvanix.tv.activities;

import android.view.View;

import com.yunos.tv.app.widget.focus.listener.ItemSelectedListener;

class MainItemSelectedListener implements ItemSelectedListener {
    final MainActivity activity;

    MainItemSelectedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(View view, int position, boolean isSelectedChanged, View parent) {
        if (position > 4) {
            activity.setLastItem(true);
        } else {
            activity.setLastItem(false);
        }

    }
}
