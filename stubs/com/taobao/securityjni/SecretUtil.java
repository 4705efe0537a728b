// Stand-in for the security library's signer (the real key lives in a native library). It signs
// the "data" entry with HMAC-SHA1 keyed by the app key of the DataContext, as lowercase hex; the
// stand-in API server does not check the signature.
package com.taobao.securityjni;

import android.content.ContextWrapper;

import com.taobao.securityjni.tools.DataContext;

import java.util.HashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SecretUtil {

    public SecretUtil(ContextWrapper context) {
    }

    public String getExternalSign(HashMap<String, String> data, DataContext dataContext) {
        String value = data.get("data");
        if (value == null) return null;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(dataContext.extData, "HmacSHA1"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(value.getBytes("UTF-8"))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
