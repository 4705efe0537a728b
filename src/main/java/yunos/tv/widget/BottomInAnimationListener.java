/*
 * Hooks the bottom bar's slide-in; its end and repeat do nothing, so unlike the slide-out listener
 * it releases no animation lock.
 */
package yunos.tv.widget;

import android.view.View;
import android.view.animation.Animation;

/**
 * The control bar becomes visible as it starts sliding in.
 */
class BottomInAnimationListener implements Animation.AnimationListener {
	final MediaController controller;

	BottomInAnimationListener(MediaController controller) {
		this.controller = controller;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Undoes the INVISIBLE that the last slide-out left on the bar.
		controller.layBottom.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
