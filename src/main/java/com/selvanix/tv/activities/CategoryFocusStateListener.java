/*
 * Colours the label of a category item once the focus highlight has finished moving onto it. It
 * sets the item_text child of the newly focused view to opaque white. Nothing happens when the
 * move starts, and views without an item_text child are left unchanged.
 */
package com.selvanix.tv.activities;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.selvanix.tv.R;
import com.yunos.tv.app.widget.focus.listener.FocusStateListener;

class CategoryFocusStateListener implements FocusStateListener {

    final MusicCategoryActivity activity;

    CategoryFocusStateListener(MusicCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusStart(View focusView, View oldV) {

    }

    @Override
    public void onFocusFinished(View focusView, View oldV) {
        TextView textView = (TextView) focusView
                .findViewById(R.id.item_text);
        if (textView != null) {
            textView.setTextColor(Color.parseColor("#ffffffff"));
        }
    }

}
