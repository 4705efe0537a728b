// Stand-in (outside code): the device-profile SDK's store and lookup of the device uuid. The uuid
// is kept per app name and the device hash in SharedPreferences "dp_uuid". A uuid not stored is
// asked of the server under the device's android id, then its IMEI; when neither is known the
// manager registers the device.
package com.taobao.dp.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.dp.bean.DeviceInfo;
import com.taobao.dp.client.IDeviceSecurity;
import com.taobao.dp.http.IUrlRequestService;
import com.taobao.dp.http.ServerApi;
import com.taobao.dp.http.ServerRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StrategyFetcher {

	final StrategyManager manager;
	private final Context context;
	private DeviceInfo deviceInfo;

	StrategyFetcher(Context context, StrategyManager manager) {
		this.context = context;
		this.manager = manager;
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences("dp_uuid", Context.MODE_PRIVATE);
	}

	DeviceInfo getDeviceInfo() {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo(context);
		}
		return deviceInfo;
	}

	String getDeviceHash() {
		return prefs().getString("device_hash", null);
	}

	void saveDeviceHash(String hash) {
		prefs().edit().putString("device_hash", hash).commit();
	}

	String getStoredUuid() {
		return prefs().getString("uuid_" + manager.security.getAppName(), null);
	}

	void saveUuid(String uuid, String appName) {
		prefs().edit().putString("uuid_" + appName, uuid).commit();
	}

	void fetchUuid(IDeviceSecurity security, IUrlRequestService service) {
		List keys = new ArrayList();
		for (String key : new String[] { getDeviceInfo().getAid(), getDeviceInfo().getImei() }) {
			if (key.length() > 0) {
				keys.add(key);
			}
		}
		if (keys.isEmpty()) {
			manager.requestUuid(null);
		} else {
			fetchUuidFrom(keys, 0, security, service);
		}
	}

	void fetchUuidFrom(List keys, int index, IDeviceSecurity security, IUrlRequestService service) {
		try {
			JSONObject query = new JSONObject().put("key", keys.get(index));
			new ServerRequest(service, security, new UuidResultListener(this, security, index, keys, service))
					.send(ServerApi.QUERY, query);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
