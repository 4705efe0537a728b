/*
 * Lets a FlowView's dispatchUnpress be posted or run later as a Runnable.
 */
package com.yunos.tv.app.widget;

class FlowViewUnpressRunnable implements Runnable {
	final FlowView flowView;
	FlowViewUnpressRunnable(FlowView flowView) {
		this.flowView = flowView;
	}
	
	@Override
	public void run() {
		flowView.dispatchUnpress();
	}

}
