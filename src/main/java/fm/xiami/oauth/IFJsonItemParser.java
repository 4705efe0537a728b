package fm.xiami.oauth;

import com.google.gson.JsonElement;

/**
 * Turns one JSON element into a value. ApiRequest passes null for an absent field.
 */
public interface IFJsonItemParser<T> {
    T parse(JsonElement jsonElement);
}
