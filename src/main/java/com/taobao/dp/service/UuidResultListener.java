/*
 * Handles one server's answer in a uuid lookup that walks a list of servers by index. A uuid in
 * the reply is saved through the fetcher with the app name and passed to
 * StrategyManager.requestUuid, which adopts it.
 */
package com.taobao.dp.service;

import com.taobao.dp.bean.ServerResponse;
import com.taobao.dp.client.IDeviceSecurity;
import com.taobao.dp.http.IUrlRequestService;
import com.taobao.dp.util.LogUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class UuidResultListener implements IServerListener
{
  UuidResultListener(StrategyFetcher fetcher, IDeviceSecurity deviceSecurity, int serverIndex, List serverList, IUrlRequestService urlRequestService)
  {
    this.manager = fetcher;
    this.security = deviceSecurity;
    this.index = serverIndex;
    this.servers = serverList;
    this.requestService = urlRequestService;
  }

  @Override
  public final void onResDataReady(ServerResponse response)
  {
    // A non-200 reply ends the lookup here, without trying the next server or registering.
    if (response.getStatusCode() != 200)
      return;
    String body = response.getBody();
    String uuid;
    try
    {
      // A reply without a uuid key throws here and is then handled like an answer with no uuid.
      uuid = new JSONObject(body).getString("uuid");
    }
    catch (JSONException exception)
    {
      LogUtil.logException(exception);
      uuid = null;
    }
    if (uuid != null)
    {
      this.manager.saveUuid(uuid, this.security.getAppName());
      this.manager.manager.requestUuid(uuid);
    }
    // no uuid from this server: try the next one, otherwise fall back to registering
    else if (this.index + 1 < this.servers.size())
      this.manager.fetchUuidFrom(this.servers, 1 + this.index, this.security, this.requestService);
    else
      this.manager.manager.requestUuid(null);
  }

  final List servers;
  final IUrlRequestService requestService;
  final IDeviceSecurity security;
  /**
   * Position of the answering server in servers. For example, with three servers index 2 is the
   * last, so a missing uuid there leads to registration.
   */
  final int index;
  final StrategyFetcher manager;
}
