/*
 * When a focus move finishes, restores opaque white text on the item_text label of the view that
 * lost focus. The focus-start callback does nothing.
 */
package com.selvanix.tv.activities;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.selvanix.tv.R;
import com.yunos.tv.app.widget.focus.listener.FocusStateListener;

class MVCategoryFocusStateListener implements FocusStateListener {

    final MVCategoryActivity activity;

    MVCategoryFocusStateListener(MVCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusStart(View view, View nextFocuedView) {
    }

    @Override
    public void onFocusFinished(View oldFocusedView, View newFocusedView) {
        // A view without an item_text child gives null here and is skipped by the check below.
        TextView title = (TextView) oldFocusedView.findViewById(R.id.item_text);
        if (title != null) {
            title.setTextColor(Color.parseColor("#ffffffff"));
        }
    }
}
