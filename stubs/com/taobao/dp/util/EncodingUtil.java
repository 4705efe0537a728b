// Stand-in (outside code): UTF-8 bytes back to text.
package com.taobao.dp.util;

import java.nio.charset.StandardCharsets;

public class EncodingUtil {

	public static String decode(byte[] data) {
		return new String(data, StandardCharsets.UTF_8);
	}
}
