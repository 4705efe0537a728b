/*
 * Draws three square-cropped bitmaps from a BitmapSource as an overlapping, vertically centred
 * stack, each with a shadow and a white border. Sizes and offsets come from width, height and
 * step, which onBoundsChange fills in, so bounds must be set before drawing. While startTime is
 * positive, draw plays a 500 ms shift and invalidates itself every frame. Once that time has
 * passed, resetAnimation sets startTime to -1 and notifies the move-finished listener.
 */
package fm.xiami.graphic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public class StackDrawable extends Drawable {

	public interface BitmapSource {
		public Bitmap getBitmap(int index);
		public Bitmap getDefault();
	}

	private BitmapSource bitmapSource;
	private OnMoveFinishedListener moveFinishedListener;

	public StackDrawable(BitmapSource bitmapSource) {
		this.bitmapSource = bitmapSource;
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		width = bounds.width();
		height = bounds.height();
		// For width 400, 400*0.14999998/4 is just under 15 and truncates to 14.
		step = (int)(width * 0.14999998f/4);
		invalidateSelf();
		super.onBoundsChange(bounds);
	}


	@Override
	public void setAlpha(int alpha) {

	}
	private void resetAnimation() {
		this.startTime = -1;
		if (moveFinishedListener != null) {
			moveFinishedListener.onMoveFinished();
		}
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		return 0;
	}

	int width=0;
	int height=0;
	int step = 0;
	long startTime;
	@Override
	public void draw(Canvas canvas) {
		long now = SystemClock.uptimeMillis();
		if (startTime > 0) {
			if ((startTime + 500) >= now) {
				Paint paint = new Paint();
				// At 250 ms in, percent is 0.5, size is 0.8 and items shift left by half a step.
				float percent = (now - startTime)/500f;
				float size = 0.75f + 0.1f * percent;
				float currentStep = step * percent;
				for (int i = 1; i < 4; i++) {
					// Item 1 is 0.2 and item 2 is 0.1 of width smaller than item 3, which sits
					// furthest left and is drawn last, on top.
					float itemSize = (size - (4 - i - 1) * 0.1f) * width;
					RectF rect = new RectF((width - (i+1)*step) - currentStep - itemSize, (height - itemSize)/2, (width - (i+1)*step) - currentStep, (height + itemSize)/2);
					// Only item 3 fades, reaching alpha 0 at percent 0.9; at percent 0.5 its alpha
					// is 102.
					paint.setAlpha((3 - i == 0) ? Math.max((int)((0.9f - percent) * 255), 0) : 255);
					drawStackItem(canvas, rect, i, paint.getAlpha());
				}
				invalidateSelf();
				return;
			} else {
				resetAnimation();
			}
		}
		Paint paint;
		for (int i = 1; i < 4; i++) {
			float size = 0.75f - (4 - i - 1) * 0.1f;
			RectF rect = new RectF((width - (i+1)*step) - size*width, (height - size*width)/2, width - (i+1)*step, (height + size*width)/2);
			paint = new Paint();
			paint.setAlpha(255);
			drawStackItem(canvas, rect, i, paint.getAlpha());
		}
	}

	public void drawStackItem(Canvas canvas, RectF rect, int i, int alpha) {
        // Item i shows source index 3 - i, so the top item uses bitmap 0.
        Bitmap bitmap = bitmapSource.getBitmap(3 - i);
        if (bitmap == null) {
        	bitmap = bitmapSource.getDefault();
        }
        Paint shadowPaint = new Paint();
        shadowPaint.setAlpha(alpha);
        shadowPaint.setShadowLayer(2, 1, 3, Color.argb(alpha, 0, 0,0));
        shadowPaint.setColor(Color.argb(alpha, 0, 0, 0));
        canvas.drawRect(rect.left - 1, rect.top - 1, rect.right + 1, rect.bottom + 1, shadowPaint);

        Paint paint = new Paint();
        paint.setAlpha(alpha);
        canvas.drawBitmap(bitmap, getBitmapBounds(bitmap), rect, paint);

        Paint boundPaint = new Paint();
        boundPaint.setStyle(Paint.Style.STROKE);
        boundPaint.setColor(Color.argb(alpha, 255, 255, 255));
        canvas.drawRect(rect.left, rect.top, rect.right - 1, rect.bottom - 1, boundPaint);
	}
	Rect getBitmapBounds(Bitmap image){
		// Crops the top-left square; a 300x200 image gives Rect(0, 0, 200, 200).
		int min = Math.min(image.getWidth(), image.getHeight());
		return new Rect(0, 0, min, min);
	}

	public static interface OnMoveFinishedListener {
		void onMoveFinished();
	}

}
