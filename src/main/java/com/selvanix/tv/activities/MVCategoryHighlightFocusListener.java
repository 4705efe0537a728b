/*
 * Moves the play highlight between MV items as focus travels, using the activity's mLastSelectView
 * as shared state. When a move starts, the remembered item loses its play icon, play mask and
 * selected shadow. When the move finishes, those decorations go onto the view passed as the old
 * focused view, which becomes the new mLastSelectView. MVCategorySelectFocusListener reads and
 * writes the same field.
 */
package com.selvanix.tv.activities;

import android.view.View;

import com.selvanix.tv.R;
import com.yunos.tv.app.widget.focus.listener.FocusStateListener;

class MVCategoryHighlightFocusListener implements FocusStateListener {
    final MVCategoryActivity activity;

    MVCategoryHighlightFocusListener(MVCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusStart(View oldFocusedView, View newFocusedView) {
        if (activity.mLastSelectView != null) {
            activity.mLastSelectView.findViewById(R.id.play_icon).setVisibility(View.GONE);
            activity.mLastSelectView.findViewById(R.id.play_mask).setVisibility(View.GONE);
            activity.mLastSelectView.findViewById(R.id.mv_des).setBackgroundResource(R.drawable.shadow_round_normal);
            // Clearing the field makes a second start before the matching finish a no-op.
            activity.mLastSelectView = null;
        }

    }

    @Override
    public void onFocusFinished(View oldFocusedView, View newFocusedView) {
        // Only views carrying both play_icon and play_mask are decorated. Focus landing elsewhere
        // leaves mLastSelectView null.
        if (oldFocusedView.findViewById(R.id.play_icon) != null && oldFocusedView.findViewById(R.id.play_mask) != null) {
            oldFocusedView.findViewById(R.id.play_icon).setVisibility(View.VISIBLE);
            oldFocusedView.findViewById(R.id.play_mask).setVisibility(View.VISIBLE);
            oldFocusedView.findViewById(R.id.mv_des).setBackgroundResource(R.drawable.shadow_round_select);
            activity.mLastSelectView = oldFocusedView;
        }

    }
}
