/*
 * Turns remote-control keys on the seek bar into one delayed seek. Left/right or
 * rewind/fast-forward key-downs move a pending seekPosition by one seek unit and reschedule a
 * delayed MEDIAPLAYER_DO_SEEK message, so a burst of presses ends in a single seek. A key-up of
 * center, Enter or Space posts that seek at once. The first key-down records the player's current
 * position, marks dragging, and keeps the controller shown while the user drags.
 */
package com.yunos.tv.media.view;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

class SeekBarKeyListener implements View.OnKeyListener {
    final MediaController controller;

    SeekBarKeyListener(MediaController controller) {
        this.controller = controller;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        Log.i(MediaController.TAG, "seekbar onKey:" + KeyEvent.keyCodeToString(keyCode) + ",action:" + event.getAction() + ",mSeekbarVisible:" + controller.mSeekbarVisible + ",isInPlaybackState:" + controller.mPlayer.isInPlaybackState() + ",mSeekbarVisible:" + controller.mSeekbarVisible);
        // While the seek bar is hidden, every key is left unconsumed.
        if (!controller.mSeekbarVisible) {
            return false;
        }

        boolean isKeyUp = event.getAction() == KeyEvent.ACTION_UP;
        boolean isKeyDown = event.getAction() == KeyEvent.ACTION_DOWN;
        boolean ret = false;
        // Keys are handled only during playback of known length, when seeking in at least one
        // direction is allowed and no ad is playing; otherwise every key falls through and returns
        // false.
        if (controller.mPlayer.isInPlaybackState() && controller.mPlayer.getDuration() > 0 &&
                (controller.mPlayer.canSeekBackward() || controller.mPlayer.canSeekForward()) && !controller.mPlayer.isAdPlaying()) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                    || keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
                if (isKeyDown) {
                    if (!controller.mSeekDragging) {
                        // Dragging starts from the player's current position; later presses change
                        // this pending value and do not reread the player.
                        controller.seekPosition = controller.mPlayer.getCurrentPosition();
                        controller.mSeekDragging = true;

                        // seek时延迟hide消息1小时，达到不hide的效果
                        controller.show(3600000);
                    }
                    if (controller.mOnMediaSeekBarChangeListener != null) {
                        controller.mOnMediaSeekBarChangeListener.onStartTrackingTouch(controller.mSeekbar, controller.seekPosition);
                    }

                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                        // Removing any pending seek before posting a new one restarts the delay.
                        // Three quick right presses therefore give one seek to the start position
                        // plus three units.
                        controller.mHandler.removeMessages(MediaController.MEDIAPLAYER_DO_SEEK);
                        controller.seekPosition += MediaController.sSeekUnit;
                        controller.mHandler.sendMessageDelayed(controller.mHandler.obtainMessage(MediaController.MEDIAPLAYER_DO_SEEK), MediaController.sSeekInvokeDelay);
                        controller.setProgressOnSeeking();
                        return true;

                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
                        controller.mHandler.removeMessages(MediaController.MEDIAPLAYER_DO_SEEK);
                        controller.seekPosition -= MediaController.sSeekUnit;
                        controller.mHandler.sendMessageDelayed(controller.mHandler.obtainMessage(MediaController.MEDIAPLAYER_DO_SEEK), MediaController.sSeekInvokeDelay);
                        controller.setProgressOnSeeking();
                        return true;
                    }

                } else if (controller.mOnMediaSeekBarChangeListener != null) {
                    // Any action of an arrow or media key that is not a key-down, such as key-up,
                    // reports the end of tracking at the pending position.
                    controller.mOnMediaSeekBarChangeListener.onStopTrackingTouch(controller.mSeekbar, controller.seekPosition);
                }
            }

            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SPACE) {
                // Confirm keys are consumed only while dragging; the seek is posted on key-up, and
                // the key-down is swallowed without effect.
                if (controller.mSeekDragging) {
                    if (isKeyUp) {
                        Log.i(MediaController.TAG, "do seek on dpadcenter");
                        controller.mHandler.sendEmptyMessage(MediaController.MEDIAPLAYER_DO_SEEK);
                    }
                    return true;
                }
            }
        }
        // ret is never reassigned, so every key not handled above returns false.
        return ret;
    }
}
