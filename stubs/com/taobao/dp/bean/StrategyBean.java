// Stand-in (outside code): the device-profile SDK's parsed strategy reply, a list of JSON objects
// each with type, name and value.
package com.taobao.dp.bean;

import java.util.ArrayList;
import java.util.List;

public class StrategyBean {

	private final List strategies = new ArrayList();

	public List getStrategies() {
		return strategies;
	}
}
