/*
 * Responds to the category tab list gaining or losing focus by swapping the focus manager's
 * selector between the tab background and the default focus drawable. On gaining focus, the
 * selected tab is deactivated and its label set to opaque white. On losing focus, the selected tab
 * is activated so it still stands out as the current category.
 */
package com.selvanix.tv.activities;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.selvanix.tv.R;
import com.yunos.tv.app.widget.focus.StaticFocusDrawable;

class MVCategoryFocusChangeListener implements View.OnFocusChangeListener {

    final MVCategoryActivity activity;

    MVCategoryFocusChangeListener(MVCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean isHasFocus) {
        View itemView = activity.mCategoryList.getSelectedView();
        if (itemView != null) {
            // Activation is the inverse of focus: focused gives not activated, unfocused gives
            // activated.
            itemView.setActivated(!isHasFocus);
        }
        if (isHasFocus) {
            activity.focusManager.setSelector(activity.getTabBgSelector());
            if (itemView != null) {
                TextView title = (TextView) itemView.findViewById(R.id.item_text);
                if (title != null) {
                    title.setTextColor(Color.parseColor("#ffffffff"));
                }
            }
        } else {
            activity.focusManager.focusStart();
            activity.focusManager.setSelector(new StaticFocusDrawable(activity.getResources().getDrawable(R.drawable.focus_selector)));
        }
    }


}
