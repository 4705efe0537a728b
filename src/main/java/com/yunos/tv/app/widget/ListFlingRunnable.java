/*
 * Checks the active pointer's vertical velocity during a list fling. While it stays at least the
 * minimum velocity and matches the scroller's direction, the runnable posts itself again 40 ms
 * later. Otherwise it ends the fling and updates the touch mode and scroll state.
 */
package com.yunos.tv.app.widget;

import android.view.VelocityTracker;

class ListFlingRunnable implements Runnable {
	final AbsListView.FlingRunnable flingRunnable;
	ListFlingRunnable(AbsListView.FlingRunnable run) {
		this.flingRunnable = run;
	}
	@Override
	public void run() {
		final int activePointerId = flingRunnable.listView.mActivePointerId;
		final VelocityTracker velocityTracker = flingRunnable.listView.mVelocityTracker;
		final OverScroller scroller = flingRunnable.scroller;
		
		// A missing tracker or pointer ends the checks without posting the runnable again.
		if (velocityTracker == null || activePointerId == -1) {
			return;
		}
		
		// Velocity is measured in pixels per second and capped at mMaximumVelocity.
		velocityTracker.computeCurrentVelocity(1000, flingRunnable.listView.mMaximumVelocity);
		final float yVel = -velocityTracker.getYVelocity(activePointerId);
		
		if (Math.abs(yVel) >= flingRunnable.listView.mMinimumVelocity
				&& scroller.isScrollingInDirection(0, yVel)) {
			flingRunnable.listView.postDelayed(this, 40L);
		} else {
			flingRunnable.endFling();
			flingRunnable.listView.mTouchMode = 3;
			flingRunnable.listView.reportScrollStateChange(1);
		}
	}
	

}
