/*
 * Downloads the image at url while the parent's progress dialog is shown, saves it to a temp file
 * in the image directory, and decodes a downsampled RGB_565 bitmap. doInBackground delegates to
 * loadImage. onPostExecute passes the bitmap, or null on any failure, to the optional listener and
 * then lets the parent dismiss the dialog. url and the listener are package fields that must be
 * set before execute.
 */
package fm.xiami.asynctasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import fm.xiami.exception.ExternalStorageException;
import fm.xiami.util.FileUtil;
import fm.xiami.util.HttpHelper;
import fm.xiami.util.ImageUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageDialogAsyncTask extends ProgressDialogAsyncTask{
	
	String url;
	OnImageLoadedListener imageLoadedListener;
	@Override
	protected Object doInBackground(Object[] params) {
		return loadImage();
	}
	
	@Override
	protected void onPostExecute(Object b) {
		notifyImageLoaded((Bitmap)b);
	}
	protected Bitmap loadImage(Void... params){
		// try-with-resources closes the network stream even when a later step throws.
		try (InputStream inputStream = HttpHelper.openStream(new URL(url))) {
			
			File tempFile = new File(FileUtil.getImageDir(getContext()),"temp");
			// The bitmap is decoded from the saved file rather than from the stream, so it can be
			// read twice.
			FileUtil.writeStreamToFile(tempFile, inputStream);
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			// First pass: with inJustDecodeBounds set, only outWidth and outHeight are filled, and
			// no pixels are allocated.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(tempFile.getAbsolutePath(), options);
			double width = options.outWidth;
			double height = options.outHeight;
			// Images that fit within 100 by 100 keep the default sample size; for example, 80x150
			// exceeds the limit on height, so ImageUtil.computeSampleSize picks the factor.
			if(width > 100 || height > 100){
				options.inSampleSize = ImageUtil.computeSampleSize(options, -1, 10000);
			}
			
			options.inJustDecodeBounds = false;
			// Second pass decodes the pixels, and RGB_565 uses 2 bytes per pixel instead of
			// ARGB_8888's 4.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			
			Bitmap b = BitmapFactory.decodeFile(tempFile.getAbsolutePath(), options);
			
			return b;
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ExternalStorageException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Runs on the UI thread; the super call reaches ProgressDialogAsyncTask, which dismisses the
	 * dialog after the listener returns.
	 */
	protected void notifyImageLoaded(Bitmap image){
		if(imageLoadedListener != null){
			imageLoadedListener.onImageLoaded(image);
		}
		super.onPostExecute(image);
	}
	
	public static interface OnImageLoadedListener{
		public void onImageLoaded(Bitmap image);
	}
}
