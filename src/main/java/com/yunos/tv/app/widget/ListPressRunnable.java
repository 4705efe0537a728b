/*
 * Ends a press on a list item: it resets the list's touch mode and clears the pressed state on the
 * item and the list.
 */
package com.yunos.tv.app.widget;

import android.view.View;

class ListPressRunnable implements Runnable {
	final AbsListView listView;
	final View pressedView;
	final AbsBaseListView.PerformClick pressRunnable;
	ListPressRunnable(AbsListView listView,View view,AbsBaseListView.PerformClick run) {
		this.listView = listView;
		this.pressedView = view;
		this.pressRunnable = run;
	}
	@Override
	public void run() {
		listView.mTouchMode = -1;
		pressedView.setPressed(false);
		listView.setPressed(false);
		// The click runs only if the adapter data has not changed in the meantime.
		if (!listView.mDataChanged) {
			pressRunnable.run();
		}
	}
	

}
