// Stand-in for the security library's initialiser (the real one loads a native library in the
// background). Nothing needs loading here, so it does nothing.
package com.taobao.securityjni;

import android.content.Context;

public class GlobalInit {
    public static void GlobalSecurityInitAsyncSo(Context context) {
    }
}
