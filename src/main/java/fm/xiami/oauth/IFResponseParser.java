package fm.xiami.oauth;

import fm.xiami.api.ApiResponse;

/**
 * Turns a whole ApiResponse into a value. ApiRequest wraps its exceptions in ParseException.
 */
public interface IFResponseParser<T> {
    T parse(ApiResponse response);
}
