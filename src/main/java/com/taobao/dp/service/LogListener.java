/*
 * Handles the reply to the log request sent by StrategyManager.sendLog, logging only whether the
 * server answered with status 200.
 */
package com.taobao.dp.service;

import com.taobao.dp.bean.ServerResponse;
import com.taobao.dp.util.LogUtil;

final class LogListener implements IServerListener
{
  LogListener(StrategyManager strategyManager)
  {
    this.manager = strategyManager;
  }

  @Override
  public final void onResDataReady(ServerResponse response)
  {
    LogUtil.info("LOG", String.valueOf(response.getStatusCode() == 200));
  }

  final StrategyManager manager;
}
