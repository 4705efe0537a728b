/*
 * Runnable that holds a received media button intent and its context, so RemoteController can
 * handle them later through its handler.
 */
package fm.xiami.widget;

import android.content.Context;
import android.content.Intent;

class MediaButtonTask implements Runnable {
    final RemoteController controller;
    final Context context;
    final Intent intent;

    MediaButtonTask(RemoteController controller, Context context, Intent intent) {
        this.controller = controller;
        this.context = context;
        this.intent = intent;
    }

    public void run() {
        controller.handleMediaButton(context, intent);
    }
}
