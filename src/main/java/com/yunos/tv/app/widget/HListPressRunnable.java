/*
 * Ends a press on a horizontal list item: it resets the list's touch mode and clears the pressed
 * state on both the item and the list.
 */
package com.yunos.tv.app.widget;

import android.view.View;

class HListPressRunnable implements Runnable {
	final AbsHListView hListView;
	final View pressedView;
	final AbsBaseListView.PerformClick pressRunnable;
	HListPressRunnable(AbsHListView listView,View view,AbsBaseListView.PerformClick run) {
		this.hListView = listView;
		this.pressedView = view;
		this.pressRunnable = run;
	}
	@Override
	public void run() {
        hListView.mTouchMode = -1;
        pressedView.setPressed(false);
        hListView.setPressed(false);
        // The click runs only if the list's data has not changed, so a stale position is not
        // clicked.
        if (!hListView.mDataChanged) {
            pressRunnable.run();
        }
	}
	

}
