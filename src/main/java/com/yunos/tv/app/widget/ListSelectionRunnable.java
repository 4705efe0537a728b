/*
 * Clears the list's selection-change suppression flag first, so that the selectionChanged call
 * that follows actually reports the change.
 */
package com.yunos.tv.app.widget;

class ListSelectionRunnable implements Runnable {
    final AbsListView view;
    ListSelectionRunnable(AbsListView view) {
        this.view = view;
    }
	@Override
	public void run() {
		view.mSuppressSelectionChanged = false;
        view.selectionChanged();
	}
	
}
