/*
 * Hides the activity's focusDrawable while the search button holds focus and shows it again when
 * focus leaves; selection of any other view leaves the drawable unchanged.
 */
package com.selvanix.tv.activities;

import android.view.View;

import com.yunos.tv.app.widget.focus.listener.ItemSelectedListener;

class PlaySearchFocusListener implements ItemSelectedListener {
    final AbstractPlayActivity activity;
    PlaySearchFocusListener(AbstractPlayActivity activity){
        this.activity = activity;
    }
    @Override
    public void onItemSelected(View view, int position,
            boolean isFocus, View parent) {
        if (view == activity.btnSearch)
            activity.focusDrawable.setVisible(!isFocus);
}
}
