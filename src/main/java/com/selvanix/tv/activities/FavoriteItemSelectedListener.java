/*
 * Keeps the favorite list's bottom mask, last-item flag and current selection in step with item
 * selection. Negative positions are ignored. The last row hides the bottom mask and sets the
 * last-item flag, and only a focused selection updates mCurSelectSong, mSelectedView and
 * mSelectedRow.
 */
package com.selvanix.tv.activities;

import android.view.View;

import com.yunos.tv.app.widget.focus.listener.ItemSelectedListener;
import fm.xiami.util.Logger;

class FavoriteItemSelectedListener implements ItemSelectedListener {
    final FavoriteSongActivity activity;
    FavoriteItemSelectedListener(FavoriteSongActivity activity){
        this.activity = activity;
    }
    @Override
    public void onItemSelected(View view, int position, boolean isFocus, View parent) {
        Logger.debug("favSong focus onItemSelected view: " + " view: " + view + " i: " + position +" b: " + isFocus);
    	if (position >= 0) {
    		// For example, with 8 items only position 7 counts as the last item.
    		if (position == (activity.mAdapter.getCount()-1)) {
    		    activity.setBottomMask(false);
                activity.setLastItem(true);
    		} else {
    		    activity.setBottomMask(true);
    		    activity.setLastItem(false);
    		}
    		if (isFocus) {
    			activity.mCurSelectSong = activity.mAdapter.getItem(position);
    			activity.mSelectedView = view;
    			activity.mSelectedRow = position;

                Logger.debug("favSong focus onItemSelected view in: " + " mSelectedView: " + activity.mSelectedView + " i: " + position +" b: " + isFocus);
    		}
    	}
    }

}
