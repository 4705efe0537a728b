/*
 * Shows the play overlay on a rank item that gains focus and records that item in
 * RankActivity.mLastView. Losing focus does nothing here; RankItemSelectedListener removes the
 * overlay from mLastView when another item is selected.
 */
package com.selvanix.tv.activities;

import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.TextView;

import com.selvanix.tv.R;

class RankFocusChangeListener implements OnFocusChangeListener {

    final RankActivity activity;

    RankFocusChangeListener(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Each overlay part is null-checked. A view without these children is still recorded
            // as mLastView.
            View playIcon = v.findViewById(R.id.play_icon);
            if (playIcon != null) {
                playIcon.setVisibility(View.VISIBLE);
            }
            View playMask = v.findViewById(R.id.play_mask);
            if (playMask != null) {
                playMask.setVisibility(View.VISIBLE);
            }
            TextView tv = (TextView) v.findViewById(R.id.title);
            if (tv != null) {
                tv.setBackgroundResource(R.drawable.shadow_round_select);
            }
            activity.mLastView = v;
        }
    }

}
