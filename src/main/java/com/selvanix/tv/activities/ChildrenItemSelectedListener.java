/*
 * Updates the children's screen whenever the grid selection changes. It sets the top and bottom
 * fade masks from the position, flags whether the selection sits in the last grid row, and moves
 * the play overlay from the remembered tile to the newly selected one.
 */
package com.selvanix.tv.activities;

import android.view.View;
import android.widget.TextView;

import com.selvanix.tv.R;
import com.yunos.tv.app.widget.AdapterView;

class ChildrenItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final ChildrenSongActivity activity;
    ChildrenItemSelectedListener(ChildrenSongActivity activity){
        this.activity = activity;
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
        // Positions at or past FADE_POSITION show the top mask and hide the bottom one; the
        // last-item flag set in this branch is overwritten by the row check below.
        if (position >= ChildrenSongActivity.FADE_POSITION) {
            activity.setTopMask(true);
            activity.setBottomMask(false);
            activity.setLastItem(true);
        } else {
            activity.setTopMask(false);
            activity.setBottomMask(true);
            activity.setLastItem(false);
        }
        // first position of the last grid row (5 items per row)
        int count = activity.mGridAdapter.getCount();
        final int margin = count%activity.COLUMN_COUNT;
        // With COLUMN_COUNT 5, 12 items give margin 2 and last 10, so positions 10 and 11 are the
        // last row; 10 items give margin 0 and last 5. With no items last is negative, so every
        // position counts.
        int last = (margin==0)?(count-activity.COLUMN_COUNT):(count-margin);
        if(position>=last){
            activity.setLastItem(true);
        }else{
            activity.setLastItem(false);
        }

        // The old tile is reverted before the new one is highlighted, so reselecting the same view
        // leaves it highlighted.
        if (activity.mLastSelectView != null) {
            activity.mLastSelectView.findViewById(R.id.play_icon).setVisibility(View.INVISIBLE);
            activity.mLastSelectView.findViewById(R.id.play_mask).setVisibility(View.INVISIBLE);
            ((TextView)activity.mLastSelectView.findViewById(R.id.title))
                    .setBackgroundResource(R.drawable.shadow_round_normal);
        }

        if (view != null) {
            // If the new view lacks either overlay, mLastSelectView keeps pointing at the old
            // tile, which has already been reverted.
            if (view.findViewById(R.id.play_icon) != null && view.findViewById(R.id.play_mask) != null) {
                view.findViewById(R.id.play_icon).setVisibility(View.VISIBLE);
                view.findViewById(R.id.play_mask).setVisibility(View.VISIBLE);
                ((TextView)view.findViewById(R.id.title)).setBackgroundResource(R.drawable.shadow_round_select);
                activity.mLastSelectView = view;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
