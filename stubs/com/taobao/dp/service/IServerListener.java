// Stand-in (outside code): the device-profile SDK's callback for a server reply.
package com.taobao.dp.service;

import com.taobao.dp.bean.ServerResponse;

public interface IServerListener {

	void onResDataReady(ServerResponse response);
}
