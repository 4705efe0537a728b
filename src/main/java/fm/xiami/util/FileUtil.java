/*
 * Resolves app folders on external storage and offers helpers for files and streams. Directory
 * getters create missing folders and throw ExternalStorageException when storage is read-only or
 * not mounted. The tmp folder sits under the hidden .xiami root, while img and lrc sit under the
 * cache directory. writeStreamToFile writes through a temporary file that copyStream fills, and
 * readFileToString decodes a whole file as UTF-8.
 */
package fm.xiami.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import fm.xiami.exception.ExternalStorageException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.util.EncodingUtils;

public final class FileUtil {

	/**
	 * 获取cache目录
	 */
	@SuppressLint("NewApi")
	public static File getCacheDir(Context context) throws ExternalStorageException {

		if (context == null) {
			throw new ExternalStorageException("context is null");
		}

		File cacheDir = null;

		int sdkVersion = Build.VERSION.SDK_INT;
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// Below Froyo the path is built by hand as Android/data/<package>/cache; from Froyo
			// on, the platform's external cache directory is used.
			if (sdkVersion < Build.VERSION_CODES.FROYO) {
				cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
						.concat("/Android/data/" + context.getPackageName() + "/cache/"));

			} else {
				cacheDir = context.getExternalCacheDir();
			}

			// getExternalCacheDir can return null, and that case is reported as an exception.
			if (cacheDir == null) {
				throw new ExternalStorageException("can't find a cache dir");
			}

			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
		} else {
			if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
				throw new ExternalStorageException("external storage is read only");
			} else {
				throw new ExternalStorageException("external storage is not mounted");
			}
		}

		return cacheDir;
	}

	public static File getXiamiDir() throws ExternalStorageException {
		File dir = null;

		String status = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(status)) {
			// A hidden .xiami folder at the root of external storage, shared by everything built
			// on getXiamiDir.
			dir = new File(Environment.getExternalStorageDirectory(), ".xiami");
			if (!dir.exists()) {
				dir.mkdirs();
			}
		} else {
			if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(status)) {
				throw new ExternalStorageException("external storage is read only");
			} else {
				throw new ExternalStorageException("external storage is not mounted");
			}
		}
		return dir;
	}

	public static File getTmpDir() throws ExternalStorageException {
		File tempDir = null;
		File xiamiDir = getXiamiDir();

		if (xiamiDir == null) {
			tempDir = null;
		} else {
			// mkdir without parents is enough because getXiamiDir has just ensured the .xiami
			// parent exists.
			tempDir = new File(xiamiDir.getAbsolutePath().concat("/tmp"));
			if (!tempDir.exists()) {
				tempDir.mkdir();
			}
		}

		return tempDir;
	}

	public static File getImageDir(Context context) throws ExternalStorageException {
		File imageDir = null;

		File cacheDir = getCacheDir(context);
		if (cacheDir == null) {
			imageDir = null;
		} else {
			imageDir = new File(cacheDir.getAbsolutePath().concat("/img"));
			if (!imageDir.exists()) {
				imageDir.mkdirs();
			}
		}

		return imageDir;
	}

	public static File getLrcDir(Context context) throws ExternalStorageException {
		// Relies on getCacheDir throwing rather than returning null.
		File lrcDir = new File(getCacheDir(context).getAbsolutePath().concat("/lrc"));
		if (!lrcDir.exists()) {
			lrcDir.mkdirs();
		}

		return lrcDir;
	}

	/**
	 * Copies into a file named temp beside the target, then renames it onto the target and returns
	 * true; the input stream is left open for the caller.
	 */
	public static boolean writeStreamToFile(File file, InputStream is) {
		boolean success = false;

		String parentFilePath = file.getParent();
		// With no parent directory, the temp path is the target itself, so an existing target is
		// deleted and written in place.
		File tempFile = new File(parentFilePath == null ? file.getPath() : parentFilePath.concat("/temp"));

		if (tempFile.exists()) {
			tempFile.delete();
		}
		try {
			OutputStream os = new FileOutputStream(tempFile);
			try {
				copyStream(is, os);
			} finally {
				os.close();
			}

			tempFile.renameTo(file);
			success = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();

			// After a failed copy, the partial temp file is removed and false is returned.
			if (tempFile.exists()) {
				tempFile.delete();
			}

			success = false;
		}

		return success;
	}

	/**
	 * get file name from path, not include suffix
	 * 
	 * @param filePath
	 * @return file name from path, not include suffix, or null if the path contains no '/'
	 */
	public static String getFileNameWithoutExtension(String filePath) {
		if (filePath == null || filePath.lastIndexOf("/") == -1) {
			return null;
		}


		String filename = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());

		// Only the text after the last dot is cut, e.g. "/x/b.tar.gz" gives "b.tar" and
		// "/x/.hidden" gives an empty name.
		if (filename.lastIndexOf(".") != -1) {
			filename = filename.substring(0, filename.lastIndexOf("."));
		}
		return filename;
	}

	/**
	 * Sizes the buffer from available() and does one read; a missing file or any exception gives
	 * null.
	 */
	public static String readFileToString (File file) {
		String content = null;

		if (file.exists()) {
			try {
				FileInputStream inputStream = new FileInputStream(file);
				byte[] buff = new byte[inputStream.available()];
				inputStream.read(buff);

				content = EncodingUtils.getString(buff, "UTF-8");

				inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return content;
	}

	/**
	 * Copies in 512-byte chunks until read returns 0 or less; neither stream is closed or flushed
	 * here.
	 */
	public static void copyStream(InputStream is, OutputStream os) throws IOException {
		byte[] buff = new byte[512];
		int len;

		while ((len = is.read(buff)) > 0) {
			os.write(buff, 0, len);
		}
	}
}
