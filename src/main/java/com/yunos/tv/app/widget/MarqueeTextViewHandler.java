/*
 * Starts a marquee when it gets any message, whatever its what value: it sets mMarqueeStart and
 * invalidates the view to trigger a redraw.
 */
package com.yunos.tv.app.widget;

import android.os.Handler;
import android.os.Message;

class MarqueeTextViewHandler extends Handler {
	final MarqueeTextView marqueeView;
	MarqueeTextViewHandler(MarqueeTextView view) {
		this.marqueeView = view;
	}
	@Override
	public void handleMessage(Message msg) {
		marqueeView.mMarqueeStart = true;
		marqueeView.invalidate();
	}
	

}
