package com.yunos.tv.media.view;

import android.util.Log;
import android.view.View;

/**
 * Follows layout changes of the anchor view: a controller window already added is laid out
 * again, and while the controls are hidden the slide animations are built again from the new
 * sizes on the next global layout.
 */
class MediaControllerLayoutChangeListener implements View.OnLayoutChangeListener {
    final MediaController controller;

    MediaControllerLayoutChangeListener(MediaController controller) {
        this.controller = controller;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A layout pass that keeps the anchor's bounds changes nothing.
        if (left == oldLeft && top == oldTop && right == oldRight && bottom == oldBottom) {
            return;
        }
        Log.i(MediaController.TAG, "anchor layout changed");
        if (!controller.isShowing()) {
            controller.mTopInterpolator = null;
        }
        if (controller.mAdded) {
            try {
                controller.mWindowManager.updateViewLayout(controller, controller.wParams);
            } catch (IllegalArgumentException e) {
                Log.w(MediaController.TAG, "controller window not attached");
            }
        }
    }
}
