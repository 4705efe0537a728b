/*
 * Converts HTML to plain text, first turning CR-LF or LF into <br /> so line breaks survive the
 * conversion.
 */
package fm.xiami.util;

import android.text.Html;

public class HtmlUtil {

	public static String htmlToText(String html) {
		String result = html;

		try {
			result = html.replaceAll("(\r\n|\n)", "<br />");
			result = Html.fromHtml(result).toString();
		} catch (RuntimeException e) {
			Logger.debug(result);
			e.printStackTrace();
		}

		return result;
	}
}
