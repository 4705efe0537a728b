// Stand-in (outside code): the device-profile strategy server, in process. "register" gives a new
// uuid to a device and remembers it under the device's android id and IMEI; "query" finds the uuid
// known for one such key ({} when none); "update" stores new facts of a registered uuid; "log" is
// accepted. Anything else is 404.
package com.taobao.dp.http;

import com.taobao.dp.bean.ServerResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalStrategyServer implements IUrlRequestService {

	private final Map<String, String> uuidByKey = new HashMap<String, String>();
	private final Map<String, String> devices = new HashMap<String, String>();

	@Override
	public synchronized ServerResponse request(String api, String body) {
		try {
			JSONObject in = new JSONObject(body);
			JSONObject out = new JSONObject();
			if (ServerApi.REGISTER.equals(api)) {
				String uuid = UUID.randomUUID().toString();
				devices.put(uuid, body);
				for (String key : new String[] { in.optString("aid"), in.optString("imei") }) {
					if (key.length() > 0) {
						uuidByKey.put(key, uuid);
					}
				}
				out.put("uuid", uuid);
			} else if (ServerApi.QUERY.equals(api)) {
				String uuid = uuidByKey.get(in.optString("key"));
				if (uuid != null) {
					out.put("uuid", uuid);
				}
			} else if (ServerApi.UPDATE.equals(api)) {
				if (!devices.containsKey(in.optString("uuid"))) {
					return new ServerResponse(404, "{}");
				}
				devices.put(in.getString("uuid"), body);
			} else if (!"log".equals(api)) {
				return new ServerResponse(404, "{}");
			}
			return new ServerResponse(200, out.toString());
		} catch (JSONException e) {
			return new ServerResponse(400, "{}");
		}
	}
}
