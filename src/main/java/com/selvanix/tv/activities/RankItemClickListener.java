/*
 * Starts a rank song fetch on click. The list's selected item, when it is a string, is passed to a
 * new FetchRankSongsJob queued on RankActivity; other items are ignored. The string comes from
 * getSelectedItem, not from the clicked position.
 */
package com.selvanix.tv.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.selvanix.tv.jobs.FetchRankSongsJob;

class RankItemClickListener implements OnItemClickListener {

    final RankActivity activity;

    RankItemClickListener(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object obj = parent.getSelectedItem();
        if (obj instanceof String) {
            String value = (String) obj;
            activity.addJob(new FetchRankSongsJob(value));
        }

    }

}
