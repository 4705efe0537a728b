/*
 * Static front end to the shared Universal Image Loader singleton. initLoader configures the
 * loader and must run before any display call. The options factories build DisplayImageOptions,
 * and the display methods turn a request's cover URL into a sized URL before passing it to the
 * loader. The loader's memory cache also holds blurred screen captures, which cacheAlbumBackground
 * writes and getAlbumBackground reads by album id.
 */
package com.selvanix.tv.images;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.selvanix.tv.R;
import com.selvanix.tv.entities.ICover;
import com.selvanix.tv.images.BitmapProcessor.BlurProcessor;

import fm.xiami.util.Logger;

public class ImageHelper {
    /**
     * new Handler() binds to the Looper of the thread that first loads this class, so that must be
     * the main thread. Every options builder passes this handler, so display work is posted to
     * that thread.
     */
    private static Handler mainHandler = new Handler();
    public static void initLoader(Context context) {
        // Uses five loader threads and keeps one in-memory size per image URI. Disk cache file
        // names are MD5 hashes, and LIFO order loads the most recently requested images first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(5)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();

        ImageLoader.getInstance().init(config);
    }

    public static void shutdownLoader(Context context) {
        // After this call, initLoader must run again before any further display call.
        ImageLoader.getInstance().destroy();
    }

    public static void display(ImageView imageView, ImageRequest request) {
        displayWithListener(imageView, request, null);
    }

    /**
     * request.getOptions falls back to defaultOptions, and listener may be null. An empty cover
     * URL becomes null, and for a null URL the loader shows the options' empty-URI image.
     */
    public static void displayWithListener(ImageView imageView, ImageRequest request, ImageLoadingListener listener) {
        String uri = ImageUrls.toSizedUrl(request.getCover().getImageUrl(), request.getSize());
        fm.xiami.util.Logger.debug("displayImage:" + uri);

        ImageLoader.getInstance().displayImage(uri, imageView, request.getOptions(), listener);
    }

    public static void displayResource(int resId, ImageView imageView, com.nostra13.universalimageloader.core.DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage("drawable://" + resId, imageView, options);
    }

    public static ImageRequest createRequest(ICover cover, int size, com.nostra13.universalimageloader.core.DisplayImageOptions options) {
        return new ImageRequest(cover, size, options);
    }

    /**
     * Each call builds a new options object. It shows transparent while loading and the default
     * cover on failure or an empty URI, with both caches on. RGB_565 decoding uses 2 bytes per
     * pixel instead of 4, halving bitmap memory but dropping alpha.
     */
    public static com.nostra13.universalimageloader.core.DisplayImageOptions defaultOptions() {
        return new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .showImageOnLoading(android.R.color.transparent)
                .showImageOnFail(R.drawable.default_item_cover)
                .showImageForEmptyUri(R.drawable.default_item_cover)
                .cacheInMemory(true)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(500))
                .handler(mainHandler)
                .build();
    }

    /**
     * The processor runs before the bitmap enters the memory cache, so the cache holds the
     * processed image. No failure or empty-URI image is set, and no bitmap config is given, so the
     * loader's default config applies.
     */
    public static com.nostra13.universalimageloader.core.DisplayImageOptions processorOptions(BitmapProcessor processor) {
        return new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .showImageOnLoading(android.R.color.transparent)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .preProcessor(processor)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(500))
                .handler(mainHandler)
                .build();
    }

    /**
     * Same as cachedDisplayerOptions except that .cacheInMemory(false) replaces .cacheInMemory(true).
     */
    public static com.nostra13.universalimageloader.core.DisplayImageOptions noCacheDisplayerOptions(BitmapDisplayer displayer){
        return new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .showImageOnLoading(android.R.color.transparent)
                .showImageOnFail(R.drawable.default_item_cover)
                .showImageForEmptyUri(R.drawable.default_item_cover)
                .imageScaleType(ImageScaleType.EXACTLY)
                .resetViewBeforeLoading(true)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .displayer(displayer)
                .handler(mainHandler)
                .build();
    }

    /**
     * Has the same placeholders and caching as defaultOptions but uses the caller's displayer and
     * no bitmap config.
     */
    public static com.nostra13.universalimageloader.core.DisplayImageOptions cachedDisplayerOptions(BitmapDisplayer displayer){
        return new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .showImageOnLoading(android.R.color.transparent)
                .showImageOnFail(R.drawable.default_item_cover)
                .showImageForEmptyUri(R.drawable.default_item_cover)
                .imageScaleType(ImageScaleType.EXACTLY)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(displayer)
                .handler(mainHandler)
                .build();
    }

    /**
     * Draws the current window into a reduced, blurred bitmap kept in the loader's memory cache.
     * It draws the view hierarchy, so it must be called on the UI thread. It returns early when
     * the album already has a cached bitmap.
     */
    public static void cacheAlbumBackground(Activity activity, long albumId)
    {
        // Album 42 gives the key "42_albumId", and getAlbumBackground must build the same key. The
        // entry shares the loader's memory cache, so it can be evicted like any image.
        String key =  String.valueOf(albumId)+"_albumId";
        if(ImageLoader.getInstance().getMemoryCache().get(key) != null)
        {
            Logger.debug("takeScreenShot album id="+albumId+"  already existed");
            return;
        }
        Logger.debug("takeScreenShot album id="+albumId+" create new");
        View v = activity.getWindow().getDecorView();
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();

        Bitmap drawCache = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        // For example, 1920x1080 in RGB_565 has 3840 row bytes, and 3840 x 1080 is 4,147,200
        // bytes.
        Logger.debug("drawCache size:" + drawCache.getRowBytes() * drawCache.getHeight());
        Canvas canvas = new Canvas(drawCache);
        v.draw(canvas);
        canvas.setBitmap(null);
        //先回收，然后再blur处理
        Bitmap scaledCache = Bitmap.createScaledBitmap(drawCache, width / 8, height / 8, false);
        drawCache.recycle();
        BlurProcessor blurProcessor = new BlurProcessor();
        Bitmap blurredCache = blurProcessor.process(scaledCache);
        // Recycling here requires process to return a separate bitmap, because the blurred result
        // is the one that gets cached.
        scaledCache.recycle();
        ImageLoader.getInstance().getMemoryCache().put(key, blurredCache);
    }

    /**
     * Returns null when nothing was cached for the album or the entry was evicted.
     */
    public static Bitmap getAlbumBackground(long albumId)
    {
        String key =  String.valueOf(albumId)+"_albumId";
        return ImageLoader.getInstance().getMemoryCache().get(key);
    }
}
