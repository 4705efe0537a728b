/*
 * Forwards the flip runnable's start, progress and finish callbacks to the matching
 * onFlipItemRunnable methods of the FlipGridView, passing progress, view and resid unchanged.
 */
package com.yunos.tv.app.widget;

import android.view.View;

class FlipGridViewListener implements FlipGridView.OnFlipRunnableListener {
	final FlipGridView gridView;
	FlipGridViewListener(FlipGridView gridView) {
		this.gridView = gridView;
	}
	@Override
	public void onFlipItemRunnable(float progress, View view, int resid) {
		gridView.onFlipItemRunnableRunning(progress, view, resid);
	}

	@Override
	public void onFinished() {
		gridView.onFlipItemRunnableFinished();
	}

	@Override
	public void onStart() {
		gridView.onFlipItemRunnableStart();
	}

}
