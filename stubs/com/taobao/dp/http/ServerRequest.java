// Stand-in (outside code): one request of the device-profile SDK. It adds the app name to the
// JSON body, sends it through the app's IUrlRequestService at once and hands the reply to the
// listener; a failed send is logged and the listener hears nothing.
package com.taobao.dp.http;

import com.taobao.dp.client.IDeviceSecurity;
import com.taobao.dp.service.IServerListener;
import com.taobao.dp.util.LogUtil;

import org.json.JSONObject;

public class ServerRequest {

	private final IUrlRequestService service;
	private final IDeviceSecurity security;
	private final IServerListener listener;

	public ServerRequest(IUrlRequestService service, IDeviceSecurity security, IServerListener listener) {
		this.service = service;
		this.security = security;
		this.listener = listener;
	}

	public void send(String api, JSONObject body) {
		try {
			body.put("appName", security.getAppName());
			listener.onResDataReady(service.request(api, body.toString()));
		} catch (Exception e) {
			LogUtil.logException(e);
		}
	}
}
