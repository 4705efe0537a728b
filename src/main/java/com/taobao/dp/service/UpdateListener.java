/*
 * Handles the reply to the device update report: logs whether it succeeded and saves the device
 * hash from StrategyManager only on status 200, so a failed report is retried later.
 */
package com.taobao.dp.service;

import com.taobao.dp.bean.ServerResponse;
import com.taobao.dp.util.LogUtil;

final class UpdateListener implements IServerListener
{
  UpdateListener(StrategyManager strategyManager, String uuid)
  {
    this.manager = strategyManager;
    this.uuid = uuid;
  }

  @Override
  public final void onResDataReady(ServerResponse response)
  {
    LogUtil.debug("UPDATE", String.valueOf(response.getStatusCode() == 200));
    if (response.getStatusCode() == 200)
      this.manager.fetcher.saveDeviceHash(this.uuid);
  }

  final StrategyManager manager;
  final String uuid;
}
