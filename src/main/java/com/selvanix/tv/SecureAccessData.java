/*
 * Implements the OAuth library's AccessData callbacks by handing each one to the security library.
 * Signing goes through SecretUtil, and string and long storage go through DynamicDataStore. Each
 * method builds a fresh helper from the context it is given, and the class has no fields, so
 * nothing is kept between calls.
 */
package com.selvanix.tv;

import android.content.Context;
import android.content.ContextWrapper;

import com.taobao.securityjni.DynamicDataStore;
import com.taobao.securityjni.SecretUtil;
import com.taobao.securityjni.tools.DataContext;

import fm.xiami.oauth.XiamiOAuth;

import java.util.LinkedHashMap;

final class SecureAccessData implements XiamiOAuth.AccessData{

	@Override
	public String getSignedData(Context context, String dataKey) {
		// The cast requires the Context to be a ContextWrapper, such as an Activity or the
		// Application; any other kind throws ClassCastException.
		SecretUtil sUtil = new SecretUtil((ContextWrapper) context);
		LinkedHashMap<String, String> dataMap = new LinkedHashMap<String, String>(1);
		dataMap.put("data", dataKey);
		return sUtil.getExternalSign(dataMap, new DataContext(0, "YOUR_APP_KEY".getBytes(), 0, 0));		
	}

	@Override
	public int putString(ContextWrapper context, String key, String data) {
		DynamicDataStore ds = new DynamicDataStore(context);
		ds.putString(key, data);
		// Returns 0 whatever the store did.
		return 0;
	}

	@Override
	public String getString(ContextWrapper context, String key) {
		DynamicDataStore ds = new DynamicDataStore(context);
		return ds.getString(key);
	}

	@Override
	public int putLong(ContextWrapper context, String key, long data) {
		DynamicDataStore ds = new DynamicDataStore(context);
		ds.putLong(key, data);
		return 0;
	}

	@Override
	public long getLong(ContextWrapper context, String key) {
		DynamicDataStore ds = new DynamicDataStore(context);
		return ds.getLong(key);
	}
}
