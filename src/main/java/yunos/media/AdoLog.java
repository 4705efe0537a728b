/*
 * Gates android.util.Log output behind static flags: each of d, e, w and i writes only when its
 * own flag is set. setLogLevel clears all four flags and then turns on a cumulative set. All flags
 * start false, so nothing is logged until setLogLevel runs, and the flags are static fields shared
 * by the whole process.
 */
package yunos.media;

import android.util.Log;

public class AdoLog {
    public static boolean enagleError = false;
    public static boolean enableDebug = false;
    public static boolean enagleInfo = false;
    public static boolean enagleWarning = false;
    public static boolean isManualDebug= false;

    public static final String DEBUG_SYSTEM_PROPERTIES_KEY = "debug.adoplayer.log.level";
            
    public enum LogLevel {
        error, warning, debug, info
    }

    public static void d(String TAG, String Msg) {
        if (enableDebug) {
            Log.d(TAG, Msg);
        }
    }

    public static void e(String TAG, String Msg) {
        if (enagleError) {
            Log.e(TAG, Msg);
        }
    }

    public static void w(String TAG, String Msg) {
        if (enagleWarning) {
            Log.w(TAG, Msg);
        }
    }
    
    public static void i(String TAG,String Msg) {
        if (enagleInfo) {
            Log.i(TAG, Msg);
        }
    }


    public static void setLogLevel(LogLevel LevelErr) {
        enagleError = false;
        enableDebug = false;
        enagleInfo = false;
        enagleWarning = false;
        // Cases fall through: info enables info, debug, warning and error; debug enables debug,
        // warning and error; warning enables warning and error; error enables error alone.
        switch (LevelErr) {
        case error:
            enagleError = true;
            break;
        case info:
            enagleInfo = true;
        case debug:
            enableDebug = true;
        case warning:
            enagleWarning = true;
            enagleError = true;
            break;
        default:
            enagleError = true;
            enagleWarning = true;
            enableDebug = true;
        }
    }
}
