/*
 * Handles messages for a FlowView; only what 1 does anything, and it calls expandFlow.
 */
package com.yunos.tv.app.widget;

import android.os.Handler;
import android.os.Message;

class FlowViewHandler extends Handler {
	final FlowView flowView;
	FlowViewHandler(FlowView flowView) {
		this.flowView = flowView;
	}
    @Override
    public void handleMessage(Message msg) {
      final int what = msg.what;
      switch (what) {
      case 1:
    	  // Clears any other queued message 1, so duplicates posted before this one ran do not
    	  // expand the flow again.
    	  flowView.mHandler.removeMessages(1);
    	  flowView.expandFlow();
    	  break;
      }
    }
}
