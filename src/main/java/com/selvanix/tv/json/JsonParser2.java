/*
 * Turns a JSON string into T with a Gson built by JSONUtil, using the class given to the
 * constructor; elementType is used only when targetClass is null.
 */
package com.selvanix.tv.json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import fm.xiami.util.JSONUtil;

import java.lang.reflect.Type;

/**
 * A secondary json parser for other cases.
 */
public class JsonParser2<T> {
	Class<T> targetClass;
	Type elementType;
	Gson gson;

	public JsonParser2(Class<T> cls) {
		gson = JSONUtil.createGson();
		targetClass = cls;
	}

	@SuppressWarnings("unchecked")
	public T parse(String json) {
		Object result = null;
		try {
			// Parse errors are printed and swallowed, so parse returns null for malformed JSON as
			// well as when no target type is set.
			if (targetClass != null)
				result = gson.fromJson(json, targetClass);
			else if (elementType != null)
				result = gson.fromJson(json, elementType);
		} catch (JsonParseException e) {
			e.printStackTrace();
		}
		return (T) result;
	}
}
