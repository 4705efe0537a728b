/*
 * Moves the album-tile highlight as selection changes inside the artist's album list. A focused
 * selection shows the play icon, mask and selected title background on the new tile and records it
 * in the activity's mLastAlbumView. An unfocused one reverts the recorded tile and clears the
 * reference, which lets the focus-change listener adopt whichever view next gains focus.
 */
package com.selvanix.tv.activities;

import android.view.View;
import android.widget.TextView;

import com.selvanix.tv.R;
import com.yunos.tv.app.widget.focus.listener.ItemSelectedListener;
import fm.xiami.util.Logger;

class ArtistAlbumFocusListener implements ItemSelectedListener {
    final ArtistDetailActivity activity;
    ArtistAlbumFocusListener(ArtistDetailActivity activity){
        this.activity = activity;
    }
    @Override
    public void onItemSelected(View view, int index, boolean isFocus, View parent) {
        if (view != null) {
            Logger.debug("ArtistActivity onItemSelected i: " + index + " isFocus: " + isFocus);
            if (isFocus) {
                // Views lacking either overlay are skipped, so this method only records a tile
                // that has both the icon and the mask.
                if (view.findViewById(R.id.play_icon) != null && view.findViewById(R.id.play_mask) != null) {
                    view.findViewById(R.id.play_icon).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.play_mask).setVisibility(View.VISIBLE);
                    ((TextView)view.findViewById(R.id.title)).setBackgroundResource(R.drawable.shadow_round_select);
                    activity.mLastAlbumView = view;
                }
            } else {
                if (activity.mLastAlbumView != null) {
                    activity.mLastAlbumView.findViewById(R.id.play_icon).setVisibility(View.INVISIBLE);
                    activity.mLastAlbumView.findViewById(R.id.play_mask).setVisibility(View.INVISIBLE);
                    ((TextView)activity.mLastAlbumView.findViewById(R.id.title)).setBackgroundResource(R.drawable.shadow_round_normal);
                    // Cleared so that a later focus gain with no remembered tile highlights the
                    // view that actually received focus.
                    activity.mLastAlbumView = null;
                }
            }
        }
    }

}
