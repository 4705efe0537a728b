/*
 * Background loop that draws a spinning drawable on the progress bar's surface until mIsStop
 * becomes true. Each frame locks the canvas, clears it, and sets the drawable's bounds to the
 * view's area inside the padding and drawable padding. It then rotates the drawable about that
 * area's centre, posts the frame and sleeps 30 ms. The rotation angle is shared state on the
 * progress bar and grows by 10 each frame.
 */
package com.yunos.tv.app.widget;

import android.graphics.Canvas;
import android.graphics.PorterDuff;

class SurfaceProgressbarThread extends Thread {
	final SurfaceProgressbar progressbar;
	SurfaceProgressbarThread(SurfaceProgressbar progressbar) {
		this.progressbar = progressbar;
	}
    @Override
	public void run() {
        // mIsStop is read at the start of each pass, so a stop takes effect only after the current
        // frame and its sleep.
        while (!progressbar.mIsStop) {
            Canvas canvas = progressbar.mSfh.lockCanvas();
            // lockCanvas can return null when the surface is not ready; the loop waits 10 ms and
            // tries again without drawing.
            if (canvas == null) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            }
            canvas.save();
            int left = progressbar.getLeft();
            int top = progressbar.getTop();
            int right = progressbar.getRight();
            int bottom = progressbar.getBottom();
            canvas.translate(progressbar.getPaddingLeft(), progressbar.getPaddingTop());
            // Clearing with colour 0 in CLEAR mode erases the previous frame so rotated copies do
            // not pile up.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            
            int fStartPoint = left + progressbar.getPaddingLeft() + progressbar.mDrawablePadding.left;// 开始绘制的位置
            int fStopPoint = right - progressbar.getPaddingRight() - progressbar.mDrawablePadding.right;// 末尾的位置

            int sStartPoint = top + progressbar.getPaddingTop() + progressbar.mDrawablePadding.top;// 开始绘制的位置
            int sStopPoint = bottom - progressbar.getPaddingBottom() - progressbar.mDrawablePadding.bottom;

            // The pivot is the centre of the drawing area relative to the view: with left 100,
            // right 200 and zero padding, the start is 100, the stop is 200 and the pivot x is
            // (200 + 100) / 2 − 100 = 50.
            progressbar.matrix.setRotate(progressbar.mDigree, (fStopPoint + fStartPoint) / 2 - left, (sStopPoint + sStartPoint)
                    / 2
                    - top);
            progressbar.mDigree += 10;
            // Bounds are given relative to the view by subtracting left and top, matching the
            // pivot computed above.
            progressbar.mDrawable.setBounds(fStartPoint - left, sStartPoint - top, fStopPoint - left, sStopPoint - top);
            canvas.setMatrix(progressbar.matrix);
            progressbar.mDrawable.draw(canvas);
            canvas.restore();
            // Each locked canvas is unlocked and posted, which puts the frame on screen.
            progressbar.mSfh.unlockCanvasAndPost(canvas);

            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
