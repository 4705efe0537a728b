/*
 * Shows or hides the play overlay on the children's grid tile remembered in mLastSelectView as the
 * grid gains or loses focus. The highlight therefore disappears while focus is elsewhere and
 * returns on the same tile. The selection listeners set that reference; this one only reads it and
 * does nothing while it is null.
 */
package com.selvanix.tv.activities;

import android.view.View;
import android.widget.TextView;

import com.selvanix.tv.R;

class ChildrenFocusChangeListener implements View.OnFocusChangeListener {
    final ChildrenSongActivity activity;
    ChildrenFocusChangeListener(ChildrenSongActivity activity){
        this.activity = activity;
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus){
            if (activity.mLastSelectView != null) {
                activity.mLastSelectView.findViewById(R.id.play_icon).setVisibility(View.VISIBLE);
                activity.mLastSelectView.findViewById(R.id.play_mask).setVisibility(View.VISIBLE);
                ((TextView)activity.mLastSelectView.findViewById(R.id.title)).setBackgroundResource(R.drawable.shadow_round_select);
            }
        }else{
            // The reference is not cleared on focus loss, so the same tile is restored when focus
            // comes back.
            if (activity.mLastSelectView != null) {
                activity.mLastSelectView.findViewById(R.id.play_icon).setVisibility(View.INVISIBLE);
                activity.mLastSelectView.findViewById(R.id.play_mask).setVisibility(View.INVISIBLE);
                ((TextView)activity.mLastSelectView.findViewById(R.id.title)).setBackgroundResource(R.drawable.shadow_round_normal);
            }
        }
    }
}
