/*
 * Handles the reply to a registration request: on status 200 it adopts the returned uuid and
 * persists it through the fetcher with the app name.
 */
package com.taobao.dp.service;

import com.taobao.dp.bean.ServerResponse;
import com.taobao.dp.http.ServerApi;
import com.taobao.dp.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class UuidUpdateListener implements IServerListener
{
  UuidUpdateListener(StrategyManager strategyManager)
  {
    this.manager = strategyManager;
  }

  @Override
  public final void onResDataReady(ServerResponse response)
  {
    if (response.getStatusCode() != 200)
      return;
    String body = response.getBody();
    try
    {
      JSONObject result = new JSONObject(body);
      this.manager.updateUuid(ServerApi.REGISTER, result.getString("uuid"));
      // Reads manager.uuid, so it must follow updateUuid. A reply without a uuid key throws before
      // either step and changes nothing.
      this.manager.fetcher.saveUuid(this.manager.uuid, this.manager.security.getAppName());
    }
    catch (JSONException exception)
    {
      LogUtil.logException(exception);
    }
  }

  final StrategyManager manager;
}
