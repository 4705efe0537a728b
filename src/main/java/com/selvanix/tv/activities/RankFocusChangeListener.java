package com.selvanix.tv.activities;

import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.TextView;

import com.selvanix.tv.R;

/**
 * On focus gain, shows the overlay on the focused rank item. Focus loss leaves the overlay as it
 * is; the next selection hides it through mLastView.
 */
class RankFocusChangeListener implements OnFocusChangeListener {

    final RankActivity activity;

    RankFocusChangeListener(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            View v1 = v.findViewById(R.id.play_icon);
            if (v1 != null) {
                v1.setVisibility(View.VISIBLE);
            }
            View v2 = v.findViewById(R.id.play_mask);
            if (v2 != null) {
                v2.setVisibility(View.VISIBLE);
            }
            TextView tv = (TextView) v.findViewById(R.id.title);
            if (tv != null) {
                tv.setBackgroundResource(R.drawable.shadow_round_select);
            }
            activity.mLastView = v;
        }
    }

}
