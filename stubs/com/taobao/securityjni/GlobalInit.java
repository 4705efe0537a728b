// Stand-in for the security library's initialiser (the real one loads a native library in the
// background). Nothing needs loading here, so it only records that it was called.
package com.taobao.securityjni;

import android.content.Context;

public class GlobalInit {
    private static volatile boolean initialized;

    public static void GlobalSecurityInitAsyncSo(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
