/*
 * Hands each message this handler receives to the controller's dispatch method, so the message
 * logic stays inside the controller.
 */
package com.yunos.tv.media.view;

import android.os.Handler;
import android.os.Message;

class MediaControllerHandler extends Handler {
    final MediaController controller;

    MediaControllerHandler(MediaController controller) {
        this.controller = controller;
    }

    public void handleMessage(Message msg) {
        controller.dispatchMediaControllerMessage(msg);
    }
}
