/*
 * Adds the controller's center view before showing and removes it after everything is hidden; both
 * methods are synchronized on this listener, so they never interleave.
 */
package com.yunos.tv.media.view;

import android.util.Log;

class MediaControllerVisibleListener implements MediaCenterView.OnVisibleChangeListener {
    final MediaController controller;

    MediaControllerVisibleListener(MediaController controller) {
        this.controller = controller;
    }

    public synchronized boolean beforeShowing() {
        if (controller.isDisposed) {
            Log.d(MediaController.TAG, "add addCenterView on dispose!");
            // Once the controller is disposed, this returns false without adding the view.
            return false;
        } else {
            controller.addCenterView();
        }

        return true;
    }

    public synchronized boolean afterHideAll() {
        controller.removeCenterView();

        return true;
    }
}
