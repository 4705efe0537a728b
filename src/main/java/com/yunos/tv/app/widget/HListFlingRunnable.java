/*
 * Checks the active pointer's horizontal velocity during a horizontal list fling. While it stays
 * fast enough and matches the scroller's direction, the runnable posts itself again 40 ms later.
 * Otherwise it ends the fling and sets the list's touch mode and scroll state.
 */
package com.yunos.tv.app.widget;

import android.view.VelocityTracker;

class HListFlingRunnable implements Runnable {
	final AbsHListView.FlingRunnable flingRunnable;
	HListFlingRunnable(AbsHListView.FlingRunnable run) {
		this.flingRunnable = run;
	}
	@Override
	public void run() {
		final int activePointerId = flingRunnable.hListView.mActivePointerId;
        final VelocityTracker velocityTracker = flingRunnable.hListView.mVelocityTracker;
        final OverScroller scroller = flingRunnable.scroller;

        // Without a velocity tracker or an active pointer there is nothing to measure, so the
        // check stops and does not repost itself.
        if (velocityTracker == null || activePointerId == -1) {
            return;
        }

        // The unit 1000 gives velocity in pixels per second, capped at the list's maximum
        // velocity.
        velocityTracker.computeCurrentVelocity(1000,flingRunnable.hListView.mMaximumVelocity);
        final float xVel = -velocityTracker.getXVelocity(activePointerId);

        if (Math.abs(xVel) >= flingRunnable.hListView.mMinimumVelocity
                && scroller.isScrollingInDirection(xVel, 0)) {
            flingRunnable.hListView.postDelayed(this, 40L);
        } else {
        	// The fling is ended before the touch mode and scroll state are changed.
        	flingRunnable.endFling();
        	flingRunnable.hListView.mTouchMode = 3;
        	flingRunnable.hListView.reportScrollStateChange(1);
        }
	}

}
