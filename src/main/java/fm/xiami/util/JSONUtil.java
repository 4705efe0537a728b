/*
 * Builds the shared Gson setup and parses JSON arrays into lists. This Gson maps camelCase fields
 * to lower_case_with_underscores JSON names. It returns JsonElement values unchanged and passes
 * every deserialized String through HtmlUtil.htmlToText, so string fields arrive as plain text.
 */
package fm.xiami.util;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import fm.xiami.oauth.IFJsonItemParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class JSONUtil {

	/**
	 * Each array item goes through itemParser, and null results stay in the list as null entries.
	 * A null or non-array element gives an empty list, and a parse failure returns the items read
	 * so far.
	 */
	public static <T> List<T> parseList(
			JsonElement jsonElement, IFJsonItemParser<T> itemParser) {
		List<T> list = new ArrayList<T>();

		try {

			if (jsonElement != null && jsonElement.isJsonArray()) {
				JsonArray jsonArray = jsonElement.getAsJsonArray();

				for (int i = 0, size = jsonArray.size(); i < size; i++) {
					T item = itemParser.parse(jsonArray.get(i));

					list.add(item);
				}
			}
		} catch (JsonParseException e) {
			e.printStackTrace();
		}

		return list;
	}

	public static Gson createGson() {
		GsonBuilder gsonBuilder = new GsonBuilder()
				.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
				.registerTypeAdapter(JsonElement.class, new JsonElementDeserializer())
				.registerTypeAdapter(String.class, new StringDeserializer());

		return gsonBuilder.create();
	}

	/**
	 * Hands JsonElement fields back as the raw tree, without converting them.
	 */
	private static class JsonElementDeserializer implements JsonDeserializer<JsonElement> {

		@Override
		public JsonElement deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

			return readElement(json, typeOfT, context);
		}

		public JsonElement readElement(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
			return json;
		}
	}

	/**
	 * Applies to every String Gson deserializes with this setup, fields and list items alike.
	 */
	private static class StringDeserializer implements JsonDeserializer<String> {

		@Override
		public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

			return readString(json, typeOfT, context);
		}

		/**
		 * Newlines become line breaks and HTML entities are decoded, so "a&amp;b" reads as "a&b".
		 */
		public String readString(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
			String string = json.getAsString();

			return HtmlUtil.htmlToText(string);
		}

	}

	public interface JSONHandler<T> {
		public void handle(T json);
	}
}
