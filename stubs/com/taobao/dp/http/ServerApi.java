// Stand-in (outside code): the names of the device-profile server's APIs.
package com.taobao.dp.http;

public class ServerApi {

	public static final String REGISTER = "register";
	public static final String QUERY = "query";
	public static final String UPDATE = "update";
}
