package yunos.media.drm.utils;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import yunos.media.drm.DrmLog;

/**
 * Tells the DRM family of a video URL, which the URL names (ignoring case): "marlin" for
 * InterTrust, "shuyu" for Shuyu, "vcdrm" for VCinema. Also derives the VCinema content token
 * and keeps a copy of a playlist in the app's data folder to read its content id.
 */
public class DrmManagerUtils {

    private static final Pattern KEY_URI = Pattern.compile("URI=\"([^\"]*)\"");

    public static boolean isInterTrustDrmUrl(String url) {
        return names(url, "marlin");
    }

    public static boolean isALIShuyuDrmUrl(String url) {
        return names(url, "shuyu");
    }

    public static boolean isVCDrmUrl(String url) {
        return names(url, "vcdrm");
    }

    private static boolean names(String url, String family) {
        return url != null && url.toLowerCase(Locale.US).contains(family);
    }

    /**
     * The content token of a VCinema URL: its last path segment without the extension, so
     * "http://host/vcdrm/abc123.m3u8" gives "abc123". Null for a null path or one without segments.
     */
    public static String getVCDrmToken(String tag, String videoPath) {
        if (videoPath == null) {
            DrmLog.e(tag, "input parameter == null");
            return null;
        }
        String name = Uri.parse(videoPath).getLastPathSegment();
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * Copies the playlist at url into the data file fileName. Returns false when it can't be read
     * or written.
     */
    public static boolean saveProxyM3u8ToDataFile(String tag, Context context, String url,
            String fileName) {
        try {
            URLConnection connection = new java.net.URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream();
                    OutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (IOException e) {
            DrmLog.e(tag, "Save m3u8 fail: " + e);
            return false;
        }
    }

    /**
     * The content id of the playlist saved as fileName: the URI of its first #EXT-X-KEY tag. Null
     * when the file is missing or has no key URI.
     */
    public static String getM3u8FromDataDir(String tag, Context context, String fileName) {
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.openFileInput(fileName), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("#EXT-X-KEY")) {
                    Matcher m = KEY_URI.matcher(line);
                    return m.find() ? m.group(1) : null;
                }
            }
        } catch (IOException e) {
            DrmLog.e(tag, "Read m3u8 fail: " + e);
        }
        return null;
    }
}
