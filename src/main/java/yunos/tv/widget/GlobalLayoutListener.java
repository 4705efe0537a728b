package yunos.tv.widget;

import android.view.ViewTreeObserver;

/**
 * One-shot, after the first show: once the controller is laid out, the slide animations are built
 * from the bar sizes and the bars slide in.
 */
class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final MediaController controller;

	GlobalLayoutListener(MediaController controller) {
		this.controller = controller;
	}

	@Override
	public void onGlobalLayout() {
		controller.mRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		controller.initAnimations();
		controller.layTop.startAnimation(controller.tTopIn);
		controller.layBottom.startAnimation(controller.tBottomIn);
		// releases the animation lock taken by show()
		controller.mHandler.sendMessageDelayed(controller.mHandler.obtainMessage(MediaController.ANIMATION_END), MediaController.animateDuration);
	}
}
