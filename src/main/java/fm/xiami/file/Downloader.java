/*
 * Streams the body fetched from url through HttpHelper into file in 512-byte chunks on the thread
 * that calls run, then reports completion, or any file, URL or I/O failure, to the optional
 * listener.
 */
package fm.xiami.file;

import fm.xiami.util.HttpHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class Downloader implements Runnable {
	String url;
	File file;

	public interface OnDownloadListener {
		public void onProgress(double percent);
		public void onFail(int taskId, String errorMessage);
	}

	OnDownloadListener listener;
	@Override
	public void run() {
		FileOutputStream output = null;
		InputStream in = null;
		try {
			output = new FileOutputStream(file);
			in = HttpHelper.openStream(new URL(url));
			byte[] bs = new byte[512];
			int len;
			// Only len bytes are written because the final read usually fills less than the
			// buffer.
			while (-1 != (len = in.read(bs))) {
				output.write(bs, 0, len);
			}
			if (listener != null) {
				// Progress is reported once, as 1.0, after the whole body is written.
				listener.onProgress(1.0);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			if (listener != null) {
				listener.onFail(0, e.getMessage());
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			if (listener != null) {
				listener.onFail(0, e.getMessage());
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (listener != null) {
				listener.onFail(0, e.getMessage());
			}
		} finally {
			// Each stream closes in its own try, so a failed file close still lets the input
			// close.
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
