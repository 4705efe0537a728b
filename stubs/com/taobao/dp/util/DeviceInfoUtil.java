// Stand-in (outside code): the device facts as UTF-8 JSON, keyed as the getters are named.
package com.taobao.dp.util;

import com.taobao.dp.bean.DeviceInfo;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoUtil {

	public static byte[] serialize(DeviceInfo info) {
		JSONObject json = new JSONObject();
		try {
			json.put("aid", info.getAid()).put("os", info.getOs()).put("cpu", info.getCpu())
					.put("resolution", info.getResolution()).put("ram", info.getRam())
					.put("storage", info.getStorage()).put("imei", info.getImei())
					.put("bssid", info.getBssid()).put("ssid", info.getSsid())
					.put("providername", info.getProvidername()).put("cellId", info.getCellId());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return json.toString().getBytes(StandardCharsets.UTF_8);
	}
}
