package com.selvanix.tv.images;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * The app's image processors for the image loader: blur, play-screen cover, rounded banners and
 * rounded square crops.
 */
public class BitmapProcessor {

    /** Scales and centre-crops src to width x height, then rounds the corners by radius. */
    static Bitmap cropRounded(Bitmap src, int width, int height, float radius) {
        if (src == null || width <= 0 || height <= 0) {
            return src;
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        float scale = Math.max((float) width / src.getWidth(), (float) height / src.getHeight());
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        m.postTranslate((width - src.getWidth() * scale) / 2f, (height - src.getHeight() * scale) / 2f);
        BitmapShader shader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(m);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        new Canvas(out).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        return out;
    }

    /** Box blur (radius 8, two passes) of a copy of the bitmap. */
    public static class BlurProcessor implements com.nostra13.universalimageloader.core.process.BitmapProcessor {
        private static final int RADIUS = 8;

        @Override
        public Bitmap process(Bitmap bitmap) {
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            int[] px = new int[w * h];
            bitmap.getPixels(px, 0, w, 0, 0, w, h);
            int[] tmp = new int[w * h];
            for (int pass = 0; pass < 2; pass++) {
                blur(px, tmp, w, h, 1, w);
                blur(tmp, px, h, w, w, 1);
            }
            Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            out.setPixels(px, 0, w, 0, 0, w, h);
            return out;
        }

        /** Blurs along one axis: lines of length len, neighbours step apart, lines lineStep apart. */
        private static void blur(int[] in, int[] out, int len, int lines, int step, int lineStep) {
            for (int l = 0; l < lines; l++) {
                int base = l * lineStep;
                for (int i = 0; i < len; i++) {
                    int a = 0, r = 0, g = 0, b = 0, n = 0;
                    for (int k = Math.max(0, i - RADIUS); k <= Math.min(len - 1, i + RADIUS); k++) {
                        int c = in[base + k * step];
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                    out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
                }
            }
        }
    }

    /** The play screen's cover: a centred square crop with slightly rounded corners. */
    public static class CoverProcessor implements com.nostra13.universalimageloader.core.process.BitmapProcessor {
        @Override
        public Bitmap process(Bitmap bitmap) {
            int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
            return cropRounded(bitmap, size, size, size / 40f);
        }
    }

    /** Crops to width x height with rounded corners (home banners). */
    public static class RoundCornerConfig implements com.nostra13.universalimageloader.core.process.BitmapProcessor {
        private final int cornerRadius, width, height;

        public RoundCornerConfig(int cornerRadius, int width, int height) {
            this.cornerRadius = cornerRadius;
            this.width = width;
            this.height = height;
        }

        @Override
        public Bitmap process(Bitmap bitmap) {
            return cropRounded(bitmap, width, height, cornerRadius);
        }
    }

    /** Crops to a size x size square with rounded corners (artist covers). */
    public static class CornerCropConfig implements com.nostra13.universalimageloader.core.process.BitmapProcessor {
        private final int size, cornerRadius;

        public CornerCropConfig(int size, int cornerRadius) {
            this.size = size;
            this.cornerRadius = cornerRadius;
        }

        @Override
        public Bitmap process(Bitmap bitmap) {
            return cropRounded(bitmap, size, size, cornerRadius);
        }
    }
}
