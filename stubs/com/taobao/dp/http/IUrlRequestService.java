// Stand-in (outside code): the device-profile SDK's transport, which the host app supplies: it
// carries one request of the named API to the strategy server and gives back the reply.
package com.taobao.dp.http;

import com.taobao.dp.bean.ServerResponse;

import java.io.IOException;

public interface IUrlRequestService {

	ServerResponse request(String api, String body) throws IOException;
}
