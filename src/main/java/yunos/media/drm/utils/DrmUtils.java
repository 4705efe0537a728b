/*
 * Static helpers for the DRM layer: taking the path part of a URL, formatting the current time as
 * text, an HTTP-DNS step that only logs, and mapping a textual level onto DrmLog's log level.
 */
package yunos.media.drm.utils;

import android.content.Context;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Date;

import yunos.media.drm.DrmLog;

public class DrmUtils {
    private static final String TAG = DrmUtils.class.getSimpleName();

    /**
     * Returns the url path that follows the domain.
     */
    public static String filterDomainName(String m3u8Path) {

        // Stays null when the input is null, so callers get null back instead of an exception.
        String domainSamePath = null;
        if ( m3u8Path == null) {
            DrmLog.e(TAG, "input parameter == null");
        }else {
            // take the path that follows the domain
            String m3u8File = Uri.parse(m3u8Path).getPath();
            // Example: a URL with a host, the path /a/b.m3u8 and a query string yields just
            // /a/b.m3u8; host, scheme and query are dropped.
            domainSamePath = m3u8File;
        }

        return domainSamePath;
    }

    public static String getCurrentSystemTime() {

        // The pattern puts three spaces between date and time, uses hh, the hour on a 12-hour
        // clock from 01 to 12, and appends milliseconds after the seconds.
        SimpleDateFormat formatter = new SimpleDateFormat (
                "yyyy-MM-dd   hh:mm:ss:SSS");
        Date curDate = new Date(System.currentTimeMillis());// get current time
        String    str    = formatter.format(curDate);
        return str;
    }

    /**
     * Logs the video path; no optimization is done.
     * @param context Application context
     * @param videoPath Original url of video resource
     * @return always null
     */
    public static String optimizeHttpDNS(Context context, String videoPath){
        DrmLog.d(TAG, "optimizeHttpDNS for DRM video to player," + videoPath);
        if (videoPath == null) {
            DrmLog.e(TAG, "input parameter == null");
        }
        return null;
    }
    public static void setLogcatLevel(String logLevel) {
        android.util.Log.d(TAG, "The level is: " + logLevel);
        // Matching is exact and case-sensitive, so values such as Error or DEBUG fall through to
        // the debug default.
        if (logLevel != null && !logLevel.equals("")) {
            if (logLevel.equals("error")) {
                DrmLog.setLogLevel(DrmLog.LogLevel.error);
            } else if (logLevel.equals("warning")) {
                DrmLog.setLogLevel(DrmLog.LogLevel.warning);
            } else if (logLevel.equals("debug")) {
                DrmLog.setLogLevel(DrmLog.LogLevel.debug);
            } else if (logLevel.equals("info")) {
                DrmLog.setLogLevel(DrmLog.LogLevel.info);
            } else {
                DrmLog.setLogLevel(DrmLog.LogLevel.debug);
                android.util.Log.d(TAG, "Current log level is debug model");
            }
        } else {
            // Null or empty input also ends in debug level.
            DrmLog.setLogLevel(DrmLog.LogLevel.debug);
            android.util.Log.d(TAG, "Current log level is debug model");
        }
    }
}
