// Stand-in (outside code): the device-profile SDK's reply of its server, a status code and a body.
package com.taobao.dp.bean;

public class ServerResponse {

	private final int statusCode;
	private final String body;

	public ServerResponse(int statusCode, String body) {
		this.statusCode = statusCode;
		this.body = body;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getBody() {
		return body;
	}
}
