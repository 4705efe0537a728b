/*
 * Reports the kind of the active network connection as one of the NET_TYPE codes, using
 * ConnectivityManager from the given Context. It returns NET_TYPE_NULL for a null context, a
 * missing manager, no active network, a network not in the CONNECTED state, or a
 * NullPointerException while querying.
 */
package fm.xiami.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
  public static final int NET_TYPE_NULL = 0;
  public static final int NET_TYPE_WIFI = 1;
  public static final int NET_TYPE_WAP = 2;
  public static final int NET_TYPE_NET = 4;
  
  public static final int getNetworkType(Context context) {
    int netType = NET_TYPE_NULL;
    if (context == null) {
      return netType;
    }
    ConnectivityManager connMgr = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    if (connMgr == null) {
      return netType;
    }
    try {
      NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
      if (activeNetInfo != null
          && activeNetInfo.getState() == NetworkInfo.State.CONNECTED) {
        netType = NET_TYPE_NET;
        // WiMAX and raw type 0 map to NET_TYPE_WAP, raw type 9 joins Wi-Fi as NET_TYPE_WIFI, and
        // every other connected type stays NET_TYPE_NET.
        int nType = activeNetInfo.getType();
        if (nType == ConnectivityManager.TYPE_WIFI) {
          netType = NET_TYPE_WIFI;
        } else if (nType == ConnectivityManager.TYPE_WIMAX) {
          netType = NET_TYPE_WAP;
        } else if (0 == nType) {
          netType = NET_TYPE_WAP;
        } else if (9 == nType) {
          netType = NET_TYPE_WIFI;
        } else {
          netType = NET_TYPE_NET;
        }
      }
      return netType;
    } catch (NullPointerException e) {
      return netType;
    }
  }
}
