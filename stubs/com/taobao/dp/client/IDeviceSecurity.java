// Stand-in (outside code): the device-profile SDK's hook into the host app, which the app
// implements: it names the app, gives its security token and receives each new strategy.
package com.taobao.dp.client;

public interface IDeviceSecurity {

	void notifyDidChanged(String strategy);

	String getAppName();

	String getSecurityToken();
}
