/*
 * Turns one Gson JSON element into an object of a fixed class, using the Gson built once by
 * JSONUtil.createGson. A malformed element is printed and yields null instead of throwing.
 */
package fm.xiami.oauth.parser;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import fm.xiami.oauth.IFJsonItemParser;
import fm.xiami.util.JSONUtil;

import java.lang.reflect.Type;

public class JsonItemParser<T> implements IFJsonItemParser<T> {

	static Gson gson = JSONUtil.createGson();

	Class<T> clazz;
	Type type;

	public JsonItemParser(Class<T> clazz) {
		this.clazz = clazz;
	}

	@Override
	public T parse(JsonElement jsonElement) {
		T retVal = null;

		try {
			// Every parse locks the one static Gson, so parsers of all types run one at a time.
			synchronized (gson) {
				if (clazz != null) {
					retVal = gson.fromJson(jsonElement, clazz);
				} else if (type != null) {
					retVal = gson.fromJson(jsonElement, type);
				}
			}
		} catch (JsonParseException e) {
			e.printStackTrace();
		}

		return retVal;
	}
}
