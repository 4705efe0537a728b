package fm.xiami.ffmpegdecoder;

import android.util.Log;

import fm.xiami.exception.ExternalStorageException;
import fm.xiami.util.CpuDetector;
import fm.xiami.util.FileUtil;

/**
 * Java side of the native decoder. The private on* methods are called from native code, so their
 * names and signatures must stay as they are.
 */
public class NativeDecoder {

	public static String sAutoCachePath;

	private OnNativeCrashedListener mOnNativeCrashedListener;
	private OnAudioBufferingUpdateListener mOnAudioBufferingUpdateListener;
	private OnAutoDownloadCompleteListener mOnAutoDownloadCompleteListener;

	static {
		// NEON-capable CPUs load the plus variants of both libraries; other CPUs load the plain
		// ones.
		if (CpuDetector.supportsNeon()) {
			System.loadLibrary("audiokernelplus");
			System.loadLibrary("mediaapiplus");
		} else {
			System.loadLibrary("audiokernel");
			System.loadLibrary("mediaapi");
		}
		// This must follow loadLibrary, since the native method only exists once a library is
		// loaded.
		initNativeContext();
		try {
			// If getTmpDir throws, sAutoCachePath stays null and the native cache path is never
			// set.
			sAutoCachePath = FileUtil.getTmpDir().getAbsolutePath().concat("/auto_temp");
			// 设置自动下载打开文件的数据保存地址
			setAutoDownloadCachePath(sAutoCachePath);
		} catch (ExternalStorageException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Register a callback to be invoked when auto download completed.
	 * 
	 * @param listener
	 *            the callback that will be run
	 */
	public void setOnAutoDownloadCompleteListener(OnAutoDownloadCompleteListener listener) {
		mOnAutoDownloadCompleteListener = listener;
	}

	/**
	 * Called from native code when an auto download operation has been
	 * completed.
	 * **/
	private void onAutoDownloadComplete(String path) {
		if (mOnAutoDownloadCompleteListener != null) {
			mOnAutoDownloadCompleteListener.onAutoDownloadComplete(path);
		}
	}

	/**
	 * Interface definition of a callback to be invoked indicating auto download
	 * completed.
	 */
	public interface OnAutoDownloadCompleteListener {
		/**
		 * Called to indicate auto download completion.
		 * 
		 * @param path
		 *            File that was downloaded.
		 */
		void onAutoDownloadComplete(String path);
	}

	/**
	 * Register a callback to be invoked when buffering status has updated.
	 * 
	 * @param listener
	 *            the callback that will be run
	 */
	public void setOnAudioBufferingUpdateListener(OnAudioBufferingUpdateListener listener) {
		mOnAudioBufferingUpdateListener = listener;
	}

	/**
	 * Called from native code when buffering status has updated.
	 * **/
	private void onAudioBufferingUpdate(int percent) {
		if (mOnAudioBufferingUpdateListener != null) {
			mOnAudioBufferingUpdateListener.onAudioBufferingUpdate(percent);
		}
	}

	/**
	 * Interface definition of a callback to be invoked indicating buffering
	 * status of a media resource.
	 */
	public interface OnAudioBufferingUpdateListener {
		/**
		 * Called to update the buffering status.
		 * 
		 * @param percent
		 *            the buffering percentage
		 */
		void onAudioBufferingUpdate(int percent);
	}

	/**
	 * Register a callback to be invoked having crashed.
	 * 
	 * @param listener
	 *            the callback that will be run
	 */
	public void setOnNativeCrashedListener(OnNativeCrashedListener listener) {
		mOnNativeCrashedListener = listener;
	}

	/**
	 * Called from native code when crashed.
	 * **/
	private void onNativeCrashed(int signal) {
		Log.d("NativeDecoder", "crashed signal:" + signal);
		if (mOnNativeCrashedListener != null) {
			mOnNativeCrashedListener.onNativeCrashed(signal);
		}
	}

	/**
	 * Interface definition of a callback to be invoked indicating the native
	 * code has crashed.
	 */
	public interface OnNativeCrashedListener {
		void onNativeCrashed(int signal);
	}

	public native boolean isInited();

	public native int openInput(String streamPath, String cachePath, boolean autoDownload);

	public native int initAudioPlayer();

	public native long getDuration();

	public native double getCurrentPosition();

	public native int getCachePercent();

	public native int isDownloadOver();

	public native void stopDownloading();

	public native void forceStopDownloading();

	public native void stopImmediately();

	public native void seekTo(long msec);

	public native int getChannel();

	public native int getSamplerate();

	public native int getAudioFormat();

	public native int getAudioBuf(byte[] audiobuffer, int framenum);

	private static native void initNativeContext();

	private native void closeAudioPlayer();

	public static native void setAutoDownloadCachePath(String path);

	public static native String getABI();

	public static native int getEqSize();

	public static native String getEqBandValuesByIndex(int index);

	public static native void getEqBandValuesByName(String name, float[] values, int size);

	public static native void setBandValues(String name, float[] values, int size, String readablePath, String writablePath);

	public static native void initEqualizerConfig(byte[] config, String readablePath, String writablePath);

	public static native void startEqualizerByEqName(String name);

	public static native int mixAudio(String audioSavePath, String coverPath);

	public static native double processSampleData(byte[] sampleData, int rate);

	public static native void doFFT(int samplesize, double[] real, int realSize, double[] imag, int imagSize, double[] newReal, int newRealSize, double[] newImg, int newImagSize);
	
	
	public static native byte[] getTagInfo(String audioSavePath);

	public static native byte[] getTagAPIC(String audioSavePath);

	/**
	 * Closes the audio player and clears the listeners.
	 */
	public void release() {
		// Same as release(false), so the audio player is closed.
		release(false);
	}

	/**
	 * Clears the listeners and optionally closes the audio player.
	 * 
	 * @param keepAudioPlayer
	 *            keeps the audio player alive or not.
	 */
	public void release(boolean keepAudioPlayer) {
		// With keepAudioPlayer true, only the crash and buffering listeners are cleared.
		if (!keepAudioPlayer) {
			closeAudioPlayer();
			mOnAutoDownloadCompleteListener = null;
		}
		mOnNativeCrashedListener = null;
		mOnAudioBufferingUpdateListener = null;
	}

}
