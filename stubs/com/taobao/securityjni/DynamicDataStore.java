// Stand-in for the security library's encrypted key-value store: plain private SharedPreferences
// of the file "dynamic_data_store".
package com.taobao.securityjni;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

public class DynamicDataStore {
    private final SharedPreferences prefs;

    public DynamicDataStore(ContextWrapper context) {
        prefs = context.getSharedPreferences("dynamic_data_store", Context.MODE_PRIVATE);
    }

    public boolean putString(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public boolean putLong(String key, long value) {
        return prefs.edit().putLong(key, value).commit();
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0L);
    }
}
