/*
 * Static logging gates for the DRM code. Each method writes to Android's log only when its level
 * flag is set. All flags start false, so nothing is written until setLogLevel runs.
 */
package yunos.media.drm;

import android.util.Log;

public class DrmLog {

	public static final String TAG = "AdoDrmManager";
	
	public static final String DEBUG_SYSTEM_PROPERTIES_KEY = "debug.adoplayer.log.level";
	public static boolean enagleError = false;

	public static boolean enagleInfo = false;
	public static boolean enableDebug = false;

	public static boolean enagleWarning = false;

	public static boolean isManualDebug = false;

	public static void d(String tag, String msg) {
		if (enableDebug) {
			Log.d(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (enagleError) {

			Log.e(tag, msg);
		}

	}

	public static void i(String tag, String msg) {
		if (enagleInfo) {

			Log.i(tag, msg);
		}
	}

	public static void setLogLevel(LogLevel level) {

		// Clearing every flag first means a lower level turns off flags left over from an earlier,
		// higher setting.
		enagleInfo = false;
		enagleError = false;
		enagleWarning = false;
		enableDebug = false;

		// Cases fall through. info enables all four flags; debug enables debug, warning and error;
		// warning enables warning and error; error enables error only. A null level throws
		// NullPointerException at the switch.
		switch (level) {
		case info:
			enagleInfo = true;
		case debug:
			enableDebug = true;
		case warning:
			enagleWarning = true;
		case error:
			enagleError = true;
			break;

		default:
			enagleError = true;
			enagleWarning = true;
			enableDebug = true;
			break;
		}
	}

	/**
	 * Gated by enagleWarning and written at warning priority.
	 */
	public static void w(String tag, String msg) {
		if (enagleWarning) {
			Log.w(tag, msg);
		}

	}

	public enum LogLevel {

		error, warning, debug, info
	}

}
