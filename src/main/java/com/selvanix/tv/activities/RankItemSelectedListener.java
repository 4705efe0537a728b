/*
 * Keeps the play overlay on the selected rank item. The overlay is removed from the view in
 * mLastView, shown on the newly selected view, and that view is recorded. mLastView is shared with
 * RankFocusChangeListener.
 */
package com.selvanix.tv.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.TextView;

import com.selvanix.tv.R;

class RankItemSelectedListener implements OnItemSelectedListener {

    final RankActivity activity;

    RankItemSelectedListener(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // When the same view is selected again, it is cleared and then shown again, so the end
        // state is unchanged.
        if (activity.mLastView != null) {
            activity.mLastView.findViewById(R.id.play_icon).setVisibility(View.GONE);
            activity.mLastView.findViewById(R.id.play_mask).setVisibility(View.GONE);
            ((TextView) activity.mLastView.findViewById(R.id.title)).setBackgroundResource(R.drawable.shadow_round_normal);
        } 
        
        // Unlike the focus listener, these lookups require the view to have play_icon, play_mask
        // and title children.
        view.findViewById(R.id.play_icon).setVisibility(View.VISIBLE);
        view.findViewById(R.id.play_mask).setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.title)).setBackgroundResource(R.drawable.shadow_round_select);
        activity.mLastView = view;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
