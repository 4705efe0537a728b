// Stand-in (outside code): the device-profile SDK's digest helper, over java.security.
package com.taobao.dp.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {

	private static final DigestUtil INSTANCE = new DigestUtil();

	public static DigestUtil getInstance() {
		return INSTANCE;
	}

	public byte[] digest(String text, String algorithm) throws NoSuchAlgorithmException {
		return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
	}
}
