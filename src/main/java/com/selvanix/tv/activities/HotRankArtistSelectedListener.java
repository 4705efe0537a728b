/*
 * Drives the rank grid's edge masks, last-row flag and item highlight from focus changes in the
 * activity's grid. On each selection it sets the top and bottom masks against the activity's fade
 * threshold, marks whether the chosen item sits in the last row, and moves the highlight
 * background from the previous item's title to the new one.
 */
package com.selvanix.tv.activities;

import android.view.View;
import android.widget.TextView;

import com.selvanix.tv.R;
import com.yunos.tv.app.widget.AdapterView;

class HotRankArtistSelectedListener implements AdapterView.OnItemSelectedListener
{
    /**
     * Item view whose title currently carries the selected background, kept so the next selection
     * can restore its normal background.
     */
    private View highlightedView;
    final HotRankArtistsActivity activity;

    HotRankArtistSelectedListener(HotRankArtistsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        if (position >= HotRankArtistsActivity.FADE_POSITION) {
            this.activity.setTopMask(true);
            this.activity.setBottomMask(false);
        } else {
            this.activity.setTopMask(false);
            this.activity.setBottomMask(true);
            this.activity.setLastItem(false);
        }

        // index of the first item in the last row (5 items per row)
        int count = this.activity.mRankAdapter.getCount();
        // With a column count of 5, a count of 12 gives 12 - 2 = 10 and a count of 10 gives 10 - 5
        // = 5, so a full last row still counts as a row; a count of 0 gives a negative start, so
        // every position is marked last.
        int lastRowStart = count % this.activity.COLUMN_COUNT == 0 ? count - this.activity.COLUMN_COUNT
                : count - count % this.activity.COLUMN_COUNT;

        if (position >= lastRowStart) {
            this.activity.setLastItem(true);
        } else {
            this.activity.setLastItem(false);
        }

        if (this.highlightedView != null) {
            ((TextView) this.highlightedView.findViewById(R.id.title))
                    .setBackgroundResource(R.drawable.shadow_round_normal);
        }
        if (v != null) {
            ((TextView) v.findViewById(R.id.title))
                    .setBackgroundResource(R.drawable.shadow_round_select);
            this.highlightedView = v;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
