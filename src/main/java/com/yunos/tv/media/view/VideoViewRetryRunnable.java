/*
 * When run, this logs the retry and calls openVideo on the video view once.
 */
package com.yunos.tv.media.view;

import android.util.Log;

class VideoViewRetryRunnable implements Runnable {
    final VideoView view;

    VideoViewRetryRunnable(VideoView view) {
        this.view = view;
    }

    @Override
    public void run() {
        Log.i("VideoView", "tryAgainWhenTimeOut openVideo");
        view.openVideo();
    }
}
