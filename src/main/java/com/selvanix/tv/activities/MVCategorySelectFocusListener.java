/*
 * Focus listener for MV items that shares the activity's mLastSelectView with
 * MVCategoryHighlightFocusListener. Losing focus strips the play icon, play mask and selected
 * shadow from the remembered item and forgets it. Gaining focus adds those decorations to the
 * focused view and remembers it.
 */
package com.selvanix.tv.activities;

import android.view.View;

import com.selvanix.tv.R;

class MVCategorySelectFocusListener implements View.OnFocusChangeListener {

    final MVCategoryActivity activity;

    MVCategorySelectFocusListener(MVCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            if (activity.mLastSelectView != null) {
                activity.mLastSelectView.findViewById(R.id.play_icon).setVisibility(View.GONE);
                activity.mLastSelectView.findViewById(R.id.play_mask).setVisibility(View.GONE);
                activity.mLastSelectView.findViewById(R.id.mv_des).setBackgroundResource(R.drawable.shadow_round_normal);
                activity.mLastSelectView = null;
            }
        } else {
            // The play_icon lookup decides whether v is an MV item. play_mask and mv_des are then
            // used without their own null checks.
            if (v != null && v.findViewById(R.id.play_icon) != null) {
                v.findViewById(R.id.play_icon).setVisibility(View.VISIBLE);
                v.findViewById(R.id.play_mask).setVisibility(View.VISIBLE);
                v.findViewById(R.id.mv_des).setBackgroundResource(R.drawable.shadow_round_select);
                activity.mLastSelectView = v;
            }
        }
    }
}
