// Stand-in (outside code): one rule of a stored strategy: a type ("md5" or "text"), a name and a
// value.
package com.taobao.dp.strategy;

public class StrategyEntry {

	String type;
	String name;
	String value;

	public void setType(String type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
