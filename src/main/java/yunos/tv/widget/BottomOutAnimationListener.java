package yunos.tv.widget;

import android.view.View;
import android.view.animation.Animation;

/**
 * Once slid out, the control bar stays hidden (the out-slide keeps no end state) and the
 * animation lock is released, which removes the hidden controller's window.
 */
class BottomOutAnimationListener implements Animation.AnimationListener {
	final MediaController controller;

	BottomOutAnimationListener(MediaController controller) {
		this.controller = controller;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		controller.layBottom.setVisibility(View.INVISIBLE);
		controller.animationLock(false);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
