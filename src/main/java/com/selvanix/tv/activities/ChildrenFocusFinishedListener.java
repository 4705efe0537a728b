/*
 * Moves the children's grid highlight once a focus move has finished. The newly focused tile gets
 * the play icon, mask and selected title background, and the tile held in mLastSelectView is
 * reverted and replaced by the new one. onFocusStart is empty, so nothing changes while focus is
 * still moving.
 */
package com.selvanix.tv.activities;

import android.view.View;
import android.widget.TextView;

import com.selvanix.tv.R;
import com.yunos.tv.app.widget.focus.listener.FocusStateListener;

class ChildrenFocusFinishedListener implements FocusStateListener {
    final ChildrenSongActivity activity;
    ChildrenFocusFinishedListener(ChildrenSongActivity activity){
        this.activity = activity;
    }
    @Override
    public void onFocusStart(View view, View viewLostFocus) {

    }

    @Override
    public void onFocusFinished(View view, View viewLostFocus) {
        if (view != null) {
            // Only tiles with both overlay views take part; for any other view the previous
            // highlight is left as it was.
            if (view.findViewById(R.id.play_icon) != null && view.findViewById(R.id.play_mask) != null) {
                view.findViewById(R.id.play_icon).setVisibility(View.VISIBLE);
                view.findViewById(R.id.play_mask).setVisibility(View.VISIBLE);
                ((TextView)view.findViewById(R.id.title)).setBackgroundResource(R.drawable.shadow_round_select);
                // Clears the previous selection's overlays when a different view was selected.
                if (activity.mLastSelectView != view) {
                    if (activity.mLastSelectView != null) {
                        activity.mLastSelectView.findViewById(R.id.play_icon).setVisibility(View.INVISIBLE);
                        activity.mLastSelectView.findViewById(R.id.play_mask).setVisibility(View.INVISIBLE);
                        ((TextView)activity.mLastSelectView.findViewById(R.id.title)).setBackgroundResource(R.drawable.shadow_round_normal);
                    }
                    // Recording the new tile lets the focus-change and selection listeners find it
                    // later.
                    activity.mLastSelectView = view;
                }
            }
        }
    }

}
