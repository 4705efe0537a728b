// Stand-in (outside code): the device-profile SDK's log, to android.util.Log under tag "dp".
package com.taobao.dp.util;

import android.util.Log;

public class LogUtil {

	public static boolean DEBUG = false;

	public static void info(String what, String message) {
		Log.i("dp", what + ": " + message);
	}

	public static void debug(String what, String message) {
		Log.d("dp", what + ": " + message);
	}

	public static void logException(Exception e) {
		Log.w("dp", e);
	}
}
