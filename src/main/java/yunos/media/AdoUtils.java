/*
 * Static helpers for the player SDK: they read Android system properties through reflection, test
 * whether an event or parameter ID is supported by a service version, look up the installed
 * service's versionCode, and map a level name onto AdoLog's flags. The property and version
 * helpers catch their exceptions, log them through AdoLog.e, and return a default value instead of
 * throwing. Those logs stay silent until AdoLog's error flag is on.
 */
package yunos.media;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.util.Log;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Utils class AdoPlayer in android SDK
 */
public class AdoUtils {
    final private static String TAG = AdoUtils.class.getSimpleName();

    /**
     * Returned by judgeAdoServiceVersion when no Context is given or the package lookup fails.
     */
    private final static int ADOPLAYER_SERVICE_150_VERSION_CODE = 2100104600;


    /**
     * Get System time
     * 
     * @return string format systemtime
     */
    public static String getCurrentSystemTime() {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads. The pattern uses the 12-hour hh field and the millisecond SSS field.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd   hh:mm:ss:SSS");
        return sdf.format(new Date());
    }

    /**
     * Get int property from SystemProperties
     * 
     * @return Integer property value, 0 on failure
     */
    static public int getIntSystemProperties(String key) {
        int value = 0;
        try {
            // SystemProperties is a hidden platform class, so it is reached by name through
            // reflection. getInt is static, so the Class object passed as the receiver is ignored.
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Class<?>[] parameter = new Class[] {
                    String.class, int.class
            };
            Method method = SystemProperties.getMethod("getInt", parameter);
            // The default of 0 means an unset key and any reflection failure both return 0.
            value = (Integer) method.invoke(SystemProperties, key, 0);

        } catch (Exception e) {
            AdoLog.e(TAG, "Get system property fail :" + e.getMessage());
        }
        return value;
    }

    // Get string property from SystemProperties
    static public String getStringSystemProperties(String key) {
        // Stays null when the class, the method or the call fails.
        String value = null;
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Class<?>[] parameter = new Class[] {
                    String.class
            };
            // parameter[0] is String.class, matching the one-argument get(String).
            Method method = SystemProperties.getMethod("get", parameter[0]);
            value = (String) method.invoke(SystemProperties, key);
        } catch (Exception e) {
            AdoLog.e(TAG, "Get system property fail :" + e.getMessage());
        }
        return value;
    }

    /**
     * The adoplayer service whether support event type
     * 
     * @param eventId
     * @return true:support false:not support
     */
    public static boolean judgeAdoService146SpportEvent(int eventId) {
        boolean isSpport = false;

        // True only for 1200 and the five AdoPlayer KEY_PARAMETER IDs listed; any other ID gives
        // false.
        if (eventId == 1200
                || eventId == AdoPlayer.KEY_PARAMETER_SOURCE_BITRATE
                || eventId == AdoPlayer.KEY_PARAMETER_NETSOURCE_URL
                || eventId == AdoPlayer.KEY_PARAMETER_NETWORK_TIMEOUT
                || eventId == AdoPlayer.KEY_PARAMETER_DISPLAY_ASPECT_RATIO
                || eventId == AdoPlayer.KEY_PARAMETER_NETSOURCE_URL_RESPHEADER) {
            isSpport = true;
        }
        return isSpport;
    }

    /**
     * Accepts everything the 146 check accepts plus five more IDs, so e.g. 0x10001 is true here
     * but false there.
     */
    public static boolean judgeAdoService166SpportEvent(int eventId) {
        boolean isSpport = false;
        if (judgeAdoService146SpportEvent(eventId)
                || eventId == 0x10001
                || eventId == 0x10002
                || eventId == 0x10003
                || eventId == 0x10004
                || eventId == 0x10008) {
            isSpport = true;
        }
        return isSpport;
    }

    /**
     * 
     * 
     * @param context
     * @return versionCode of the adoService version
     */
    public static int judgeAdoServiceVersion(Context context) {
        // Start from the built-in default; a null context skips the lookup and returns it
        // unchanged.
        int versionCode = ADOPLAYER_SERVICE_150_VERSION_CODE;
        if (context != null) {
            PackageManager manager = context.getPackageManager();
            try {
                // Any failure here, including a service package that is not installed
                // (NameNotFoundException), is logged and leaves the default in place.
                PackageInfo packageInfo = manager.getPackageInfo("com.yunos.adoplayer.service",
                        PackageManager.GET_ACTIVITIES);
                versionCode = packageInfo.versionCode;
                AdoLog.d(TAG, "The current adoPlayer service version code:" + versionCode);
            } catch (NameNotFoundException e) {
                AdoLog.e(TAG,
                        "Get AdoPlayer service version code exception :" + e.getMessage());
            } catch (Exception e) {
                AdoLog.e(TAG,
                        "Get AdoPlayer service version code exception :" + e.getMessage());
            }
        }
        return versionCode;
    }

    public static void printSDKBulidTime(String bulidTime) {
        AdoLog.d(TAG, "AdoPlayer service-sdk jar bulid time:" + bulidTime);
    }

    /**
     * 
     * 
     * @param level
     *            The level can be error,warning,debug,info.
     */
    public static void setLogcatLevel(String level) {
        // Uses android.util.Log directly, so this line prints whatever AdoLog's flags are.
        Log.d(TAG, "The level is: "+level);
        // Matching is exact and case-sensitive. Null, empty or any unknown word selects debug,
        // which enables debug, warning and error output but not info; e.g. "Error" falls to the
        // final else and gives debug.
        if (level != null && !level.equals("")) {
            if (level.equals("error")) {
                AdoLog.setLogLevel(AdoLog.LogLevel.error);
            }else if (level.equals("warning")) {
                AdoLog.setLogLevel(AdoLog.LogLevel.warning);
            }else if (level.equals("debug")) {
                AdoLog.setLogLevel(AdoLog.LogLevel.debug);
            }else if(level.equals("info")){
                AdoLog.setLogLevel(AdoLog.LogLevel.info);
            }else{
                AdoLog.setLogLevel(AdoLog.LogLevel.debug);
                Log.d(TAG, "Current log level is debug model");
            }
        }else{
            AdoLog.setLogLevel(AdoLog.LogLevel.debug);
            Log.d(TAG, "Current log level is debug model");
        }
    }
}
