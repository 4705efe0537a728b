package yunos.tv.widget;

import android.view.View;

/**
 * Follows layout changes of the anchor view: a shown controller window is laid out again, and a
 * hidden one builds its slide animations again from the new sizes on its next show.
 */
class LayoutChangeListener implements View.OnLayoutChangeListener {
	final MediaController controller;

	LayoutChangeListener(MediaController controller) {
		this.controller = controller;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom,
			int oldLeft, int oldTop, int oldRight, int oldBottom) {
		if (left == oldLeft && top == oldTop && right == oldRight && bottom == oldBottom) {
			return;
		}
		if (controller.mShowing) {
			try {
				controller.mWindowManager.updateViewLayout(controller, controller.wParams);
			} catch (IllegalArgumentException e) {
				// the window was removed meanwhile
			}
		} else {
			controller.tTopIn = null;
		}
	}
}
