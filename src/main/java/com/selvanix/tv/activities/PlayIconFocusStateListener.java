/*
 * Moves the play overlay along with the focus highlight. When a focus move starts, the overlay is
 * removed from the view in mLastSelectView; when it finishes, the overlay is shown on the new
 * focus view, which becomes the recorded view. Because clearing happens at the start and showing
 * at the end, mLastSelectView is null while the highlight is moving.
 */
package com.selvanix.tv.activities;

import android.view.View;
import android.widget.TextView;

import com.selvanix.tv.R;
import com.yunos.tv.app.widget.focus.listener.FocusStateListener;

class PlayIconFocusStateListener implements FocusStateListener {

    final MusicCategoryActivity activity;

    PlayIconFocusStateListener(MusicCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusStart(View focusView, View oldFocusView) {
        if (activity.mLastSelectView != null) {
            activity.mLastSelectView.findViewById(R.id.play_icon).setVisibility(
                    View.GONE);
            activity.mLastSelectView.findViewById(R.id.play_mask).setVisibility(
                    View.GONE);
            ((TextView) activity.mLastSelectView.findViewById(R.id.title))
                    .setBackgroundResource(R.drawable.shadow_round_normal);
            activity.mLastSelectView = null;
        }
    }

    @Override
    public void onFocusFinished(View focusView, View oldFocusView) {
        // Both play_icon and play_mask must be present. For any other view nothing is shown, and
        // mLastSelectView stays null after onFocusStart.
        if (focusView.findViewById(R.id.play_icon) != null
                && focusView.findViewById(R.id.play_mask) != null) {
            focusView.findViewById(R.id.play_icon).setVisibility(View.VISIBLE);
            focusView.findViewById(R.id.play_mask).setVisibility(View.VISIBLE);
            ((TextView) focusView.findViewById(R.id.title))
                    .setBackgroundResource(R.drawable.shadow_round_select);
            activity.mLastSelectView = focusView;
        }
    }

}
