/*
 * A deprecated contract that turns a raw response string or a JSONObject into a T.
 */
package fm.xiami.api.parser;

import org.json.JSONObject;

@Deprecated
public interface Parser<T> {

	public T parse(String body);
	
	public T parse(JSONObject json);
}
