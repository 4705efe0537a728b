/*
 * Forwards the flip runnable's start, progress and finish callbacks to the matching
 * onFlipItemRunnable methods of the FlipHGridView, passing progress, view and resid through
 * unchanged.
 */
package com.yunos.tv.app.widget;

import android.view.View;

class FlipHGridViewListener implements FlipHGridView.OnFlipRunnableListener {
	final FlipHGridView hGridView;
	FlipHGridViewListener(FlipHGridView gridView) {
		this.hGridView = gridView;
	}
	@Override
	public void onFlipItemRunnable(float progress, View view, int resid) {
		hGridView.onFlipItemRunnableRunning(progress, view, resid);
	}

	@Override
	public void onFinished() {
		hGridView.onFlipItemRunnableFinished();
	}

	@Override
	public void onStart() {
		hGridView.onFlipItemRunnableStart();
	}

}
