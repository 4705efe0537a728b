/*
 * Switches the title background of artist tiles in the search results as selection focus moves. A
 * focused view gets the selected background and becomes mLastArtistView, and on focus loss the
 * remembered view reverts to the normal background.
 */
package com.selvanix.tv.activities;

import android.view.View;
import android.widget.TextView;

import com.selvanix.tv.R;
import com.yunos.tv.app.widget.focus.listener.ItemSelectedListener;

class SearchFocusListener implements ItemSelectedListener {
    final SearchActivity activity;
    SearchFocusListener(SearchActivity activity){
        this.activity = activity;
    }
    @Override
    public void onItemSelected(View view, int position, boolean isFocus, View parent) {
        if (view != null) {
            if (isFocus) {
                ((TextView)view.findViewById(R.id.title)).setBackgroundResource(R.drawable.shadow_round_select);
                activity.mLastArtistView = view;
            } else {
                // The reference is not cleared here; it stays set until the next focused view
                // replaces it.
                if (activity.mLastArtistView != null) {
                    ((TextView)activity.mLastArtistView.findViewById(R.id.title)).setBackgroundResource(R.drawable.shadow_round_normal);
                }
            }
        }
    }

}
