/*
 * Restores the favorite list's selection after the adapter data changes. Once layout finishes with
 * mIsNotifyDataSetChanged set, it clears the flag, clamps the remembered row to the new item
 * count, selects that row, refreshes the current song and view, and resets focus.
 */
package com.selvanix.tv.activities;

import com.selvanix.tv.views.MyFocusListView;
import fm.xiami.util.Logger;

class FavoriteLayoutDownListener implements MyFocusListView.IFocusListViewLayout {
    final FavoriteSongActivity activity;
    FavoriteLayoutDownListener(FavoriteSongActivity activity){
        this.activity = activity;
    }
    @Override
    public void onLayoutDown() {
    	if (activity.mIsNotifyDataSetChanged) {
			activity.mIsNotifyDataSetChanged = false;
			Logger.debug("favSong setFocusLayoutDown: " + " " + (activity.mAdapter.getCount()-1) + " " + activity.mSelectedRow + " selview: " + activity.mSelectedView);
			// Skipped when the list is empty or no row is selected (mSelectedRow -1); the flag
			// stays cleared either way.
			if (activity.mAdapter.getCount() > 0 && activity.mSelectedRow >= 0) {
				// Clamp example: mSelectedRow 9 with 6 items becomes 5.
				activity.mSelectedRow = (activity.mSelectedRow < activity.mAdapter.getCount()-1) ? activity.mSelectedRow : (activity.mAdapter.getCount()-1);
				activity.mListView.setSelection(activity.mSelectedRow);
	            activity.mCurSelectSong = activity.mAdapter.getItem(activity.mSelectedRow);
	            int firstVisiblePositionTmp = activity.mListView.getFirstVisiblePosition();
	            // getChildAt takes an index among the visible children, so the adapter position is
	            // offset by the first visible position; a row that is not laid out yields null.
	            activity.mSelectedView = activity.mListView.getChildAt(activity.mSelectedRow - firstVisiblePositionTmp);
	            Logger.debug("favSong setFocusLayoutDown in : " + " mCurSelectSong: " + activity.mCurSelectSong + " mSelectedView: " + activity.mSelectedView);
                // When the clamped row has no child view, the selection falls back to row 0.
                if (activity.mSelectedView == null) {
                    activity.mSelectedRow = 0;
                    activity.mListView.setSelection(activity.mSelectedRow);
                    activity.mCurSelectSong = activity.mAdapter.getItem(activity.mSelectedRow);
                    int firstVisiblePositionRetry = activity.mListView.getFirstVisiblePosition();
                    activity.mSelectedView = activity.mListView.getChildAt(activity.mSelectedRow - firstVisiblePositionRetry);
                }
	            activity.focusManager.resetFocused();
			}
    	}
        
    }
}
