/*
 * Tracks focus entering and leaving the favorite-songs list. Gaining focus shows the top mask and,
 * if the list has items, makes the first row the current song, view and row. Losing focus hides
 * the mask and sets mSelectedRow to -1.
 */
package com.selvanix.tv.activities;

import android.view.View;

import fm.xiami.util.Logger;

class FavoriteFocusChangeListener implements View.OnFocusChangeListener {
    final FavoriteSongActivity activity;
    FavoriteFocusChangeListener(FavoriteSongActivity activity){
        this.activity = activity;
    }
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
		Logger.debug("favSong focus onFocusChange view: " + " view: " + view + " b: " + hasFocus);
        if (hasFocus) {
        	activity.setTopMask(true);
        	if (activity.mAdapter.getCount() > 0) {
	        	activity.mCurSelectSong = activity.mAdapter.getItem(0);
	        	activity.mSelectedView = activity.mListView.getChildAt(0);
	        	activity.mSelectedRow = 0;
	        	Logger.debug("favSong focus onFocusChange mSelectedView: " + " mSelectedView: " + view + " b: " + hasFocus);
        	}
        	
        } else {
        	activity.setTopMask(false);
        	// -1 marks no selected row; FavoriteLayoutDownListener requires mSelectedRow >= 0
        	// before it restores a selection.
        	activity.mSelectedRow = -1;
        }
    }
}
