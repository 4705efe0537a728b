/*
 * Plugs into Universal Image Loader as a BitmapDisplayer. display wraps each loaded bitmap in a
 * RoundedDrawable and sets it on the target ImageView. The drawable paints the bitmap through a
 * clamped BitmapShader inside a rounded rectangle inset by the margin. Whenever its bounds change,
 * it rescales the shader so the image covers that inset area.
 */
package com.selvanix.tv.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * Displays bitmap with rounded corner and margin.
 */
public class RoundedBitmapDisplayer implements BitmapDisplayer {

	protected final int cornerRadius;
	protected final int margin;

	/**
	 * No margin: the rounded rectangle fills the drawable's whole bounds.
	 */
	public RoundedBitmapDisplayer(int cornerRadius) {
		this(cornerRadius, 0);
	}

	public RoundedBitmapDisplayer(int cornerRadius, int margin) {
		this.cornerRadius = cornerRadius;
		this.margin = margin;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom from) {
		// Only ImageView targets are accepted; any other ImageAware fails fast with
		// IllegalArgumentException before a drawable is built.
		if (!(imageAware instanceof ImageViewAware)) {
			throw new IllegalArgumentException(
					"ImageAware should wrap ImageView. ImageViewAware is expected.");
		}
		imageAware.setImageDrawable(new RoundedDrawable(bitmap, cornerRadius,
				margin));
	}

	protected static class RoundedDrawable extends Drawable {

		protected final float cornerRadius;
		protected final int margin;
		protected final RectF bounds;

		protected final Bitmap bitmap;
		protected final BitmapShader shader;
		protected final Paint paint;

		RoundedDrawable(Bitmap bitmap, int cornerRadius, int margin) {
			bounds = new RectF();
			this.cornerRadius = cornerRadius;
			this.margin = margin;

			this.bitmap = bitmap;
			shader = new BitmapShader(bitmap, TileMode.CLAMP, TileMode.CLAMP);

			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setShader(shader);
		}

		@Override
		protected void onBoundsChange(Rect bounds) {
			super.onBoundsChange(bounds);
			// Inset by margin on every side, computed from width and height only, so the rectangle
			// is placed as if the bounds began at 0,0.
			this.bounds.set(margin, margin, bounds.width() - margin,
					bounds.height() - margin);

			// A zero-sized bitmap would make the ratios below divide by zero, so scaling is
			// skipped and the shader keeps its previous matrix.
			if (bitmap != null && bitmap.getHeight() > 0
					&& bitmap.getWidth() > 0) {
				// The larger ratio makes the bitmap cover the whole rect and crop the other axis.
				// For example, a 200x100 bitmap in a 100x100 rect with no margin gives max(1.0,
				// 0.5) = 1.0, showing the full height and the left 100 px; the matrix scales about
				// the origin with no translation.
				float scale = Math.max(this.bounds.height()
						/ bitmap.getHeight(), this.bounds.width()
						/ bitmap.getWidth());
				Matrix m = new Matrix();
				m.setScale(scale, scale);
				shader.setLocalMatrix(m);
			}
		}

		@Override
		public void draw(Canvas canvas) {
			// Only the rounded rect is filled, leaving the margin and the corners transparent,
			// which is why getOpacity reports TRANSLUCENT.
			canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}

		@Override
		public void setAlpha(int alpha) {
			paint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
			paint.setColorFilter(cf);
		}
	}
}
