/*
 * Holds API host settings and path patterns for numeric song, album, artist and collection ids,
 * and builds URL query strings from map entries. appendQueryParams walks the entries and calls
 * appendQueryParam for each value. That method escapes the value, writes the separator and returns
 * the first-parameter flag, which is passed along between calls.
 */
package fm.xiami.util;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class UrlUtil {
  public static String apiHost = "backend.player.example";
  public static String passportUrl = "https://passport.alipay.com";
  /**
   * Group 1 captures the id digits; for example, "/album/123" gives "123".
   */
  final static Pattern songPattern = Pattern.compile("/song/(\\d+)");
  final static Pattern albumPattern = Pattern.compile("/album/(\\d+)");
  final static Pattern artistPattern = Pattern.compile("/artist/(\\d+)");
  final static Pattern songCollectPattern = Pattern
      .compile("/song/showcollect/id/(\\d+)");

  public static void appendQueryParams(Set<Map.Entry<String, Object>> entrys,
      StringBuilder builder) {
    // The flag starts fresh on every call, so the first pair always gets '?'; the builder should
    // not already hold a query.
    boolean first = true;
    for (Map.Entry<String, Object> entry : entrys) {
      Object value = entry.getValue();
      if (value != null) {
        String name = com.google.api.client.util.escape.CharEscapers.escapeUri(entry.getKey());
        // A collection becomes repeated pairs and null entries are skipped: {a=1, b=[x,y], c=null}
        // appends "?a=1&b=x&b=y".
        if (value instanceof Collection<?>) {
          Collection<?> collectionValue = (Collection<?>) value;
          for (Object repeatedValue : collectionValue) {
            first = appendQueryParam(first, builder, name, repeatedValue);
          }
        } else {
          first = appendQueryParam(first, builder, name, value);
        }
      }
    }
  }

  private static boolean appendQueryParam(boolean first, StringBuilder builder,
       String name, Object value) {
    if (first) {
      first = false;
      builder.append('?');
    } else {
      builder.append('&');
    }
    builder.append(name);
    String stringValue;
    try {
      stringValue = com.google.api.client.util.escape.CharEscapers.escapeUri(value.toString());
      // An empty escaped value writes the bare name with no '='.
      if (stringValue.length() != 0) {
        builder.append('=').append(stringValue);
      }
    } catch (NullPointerException e) {
      e.printStackTrace();
    }
    // Returns the updated flag so the caller passes false on to later pairs.
    return first;
  }
}
