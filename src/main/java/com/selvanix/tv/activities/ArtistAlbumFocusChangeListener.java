/*
 * Toggles the play overlay on album tiles as the album area gains or loses focus, sharing the
 * activity's mLastAlbumView with the item-selection listener so the highlight follows the last
 * selected tile. On focus gain it shows the play icon, mask and selected title background on the
 * remembered tile, or adopts the focused view when none is remembered. On focus loss it hides them
 * but keeps the reference.
 */
package com.selvanix.tv.activities;

import android.view.View;
import android.widget.TextView;

import com.selvanix.tv.R;

class ArtistAlbumFocusChangeListener implements View.OnFocusChangeListener {
    final ArtistDetailActivity activity;
    ArtistAlbumFocusChangeListener(ArtistDetailActivity activity){
        this.activity = activity;
    }
    @Override
    public void onFocusChange(View view, boolean isFocus) {
        if (isFocus) {
            // Restores the highlight on the tile remembered from before focus left, not on the
            // view that just gained focus.
            if (activity.mLastAlbumView != null) {
                activity.mLastAlbumView.findViewById(R.id.play_icon).setVisibility(View.VISIBLE);
                activity.mLastAlbumView.findViewById(R.id.play_mask).setVisibility(View.VISIBLE);
                ((TextView)activity.mLastAlbumView.findViewById(R.id.title)).setBackgroundResource(R.drawable.shadow_round_select);
            } else {
                if (view != null) {
                    // A view counts as an album tile only if it carries both the play icon and the
                    // mask; any other view is neither highlighted nor remembered.
                    if (view.findViewById(R.id.play_icon) != null && view.findViewById(R.id.play_mask) != null) {
                        view.findViewById(R.id.play_icon).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.play_mask).setVisibility(View.VISIBLE);
                        ((TextView)view.findViewById(R.id.title)).setBackgroundResource(R.drawable.shadow_round_select);
                        activity.mLastAlbumView = view;
                    }
                }
            }
        } else {
            // The reference is kept, so the same tile can be highlighted again when focus returns.
            if (activity.mLastAlbumView != null) {
                activity.mLastAlbumView.findViewById(R.id.play_icon).setVisibility(View.INVISIBLE);
                activity.mLastAlbumView.findViewById(R.id.play_mask).setVisibility(View.INVISIBLE);
                ((TextView)activity.mLastAlbumView.findViewById(R.id.title)).setBackgroundResource(R.drawable.shadow_round_normal);
            }
        }
    }
}
