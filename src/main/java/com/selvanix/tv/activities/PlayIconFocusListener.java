/*
 * Shows the play overlay (play_icon, play_mask and the selected title shadow) on a grid item that
 * gains focus. It removes the overlay from the item recorded in mLastSelectView when focus is
 * lost. mLastSelectView is shared with PlayIconFocusStateListener, which updates the overlay the
 * same way.
 */
package com.selvanix.tv.activities;

import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.TextView;

import com.selvanix.tv.R;

class PlayIconFocusListener implements OnFocusChangeListener {

    final MusicCategoryActivity activity;

    PlayIconFocusListener(MusicCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // On focus loss the view passed in is not used; the overlay is removed from the recorded
        // view and the record is cleared.
        if (!hasFocus) {
            if (activity.mLastSelectView != null) {
                activity.mLastSelectView.findViewById(R.id.play_icon).setVisibility(
                        View.GONE);
                activity.mLastSelectView.findViewById(R.id.play_mask).setVisibility(
                        View.GONE);
                ((TextView) activity.mLastSelectView.findViewById(R.id.title))
                        .setBackgroundResource(R.drawable.shadow_round_normal);
                activity.mLastSelectView = null;
            }
        } else {
            // Only views that contain a play_icon get the overlay, so other views leave
            // mLastSelectView unchanged.
            if (v != null && v.findViewById(R.id.play_icon) != null) {
                v.findViewById(R.id.play_icon).setVisibility(View.VISIBLE);
                v.findViewById(R.id.play_mask).setVisibility(View.VISIBLE);
                ((TextView) v.findViewById(R.id.title))
                        .setBackgroundResource(R.drawable.shadow_round_select);
                activity.mLastSelectView = v;
            }
        }
    }

}
