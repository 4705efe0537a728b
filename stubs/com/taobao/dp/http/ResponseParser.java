// Stand-in (outside code): reads the strategy server's reply {"strategies":[{type,name,value}...]}.
// A reply that is not such JSON throws IllegalArgumentException.
package com.taobao.dp.http;

import com.taobao.dp.bean.StrategyBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {

	public static StrategyBean parse(String response) {
		StrategyBean bean = new StrategyBean();
		try {
			JSONArray array = new JSONObject(response).getJSONArray("strategies");
			for (int i = 0; i < array.length(); i++) {
				bean.getStrategies().add(array.getJSONObject(i));
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return bean;
	}
}
