/*
 * On each global layout pass, this builds the controller's animations while its top interpolator
 * is still null, and it performs a show that was put off until layout.
 */
package com.yunos.tv.media.view;

import android.util.Log;
import android.view.ViewTreeObserver;

class MediaControllerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MediaController controller;

    MediaControllerLayoutListener(MediaController controller) {
        this.controller = controller;
    }

    public void onGlobalLayout() {
        Log.i(MediaController.TAG, "onGlobalLayout");
        if (controller.mTopInterpolator == null) {
            controller.initAnimations();
        }
        if (controller.mIsShowOnGlobalLayout) {
            controller.show();
            // The flag is cleared after showing, so later layout passes do not show the controller
            // again.
            controller.mIsShowOnGlobalLayout = false;
        }
    }
}
