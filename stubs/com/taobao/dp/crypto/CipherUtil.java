// Stand-in (outside code): the device-profile SDK's cipher for its stored strategy. AES-CBC with
// a random IV in front, Base64 text; the key is this stand-in's own, derived from a fixed label.
package com.taobao.dp.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtil {

	private static CipherUtil instance;

	private final SecretKeySpec key;

	private CipherUtil() throws GeneralSecurityException {
		byte[] hash = MessageDigest.getInstance("SHA-256")
				.digest("com.taobao.dp.strategy".getBytes(StandardCharsets.UTF_8));
		key = new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
	}

	public static synchronized CipherUtil getInstance() throws GeneralSecurityException {
		if (instance == null) {
			instance = new CipherUtil();
		}
		return instance;
	}

	public String encrypt(String text) throws GeneralSecurityException {
		byte[] iv = new byte[16];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
		byte[] data = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
		byte[] out = Arrays.copyOf(iv, 16 + data.length);
		System.arraycopy(data, 0, out, 16, data.length);
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	public String decrypt(String text) throws GeneralSecurityException {
		byte[] in = Base64.decode(text, Base64.NO_WRAP);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(in, 0, 16));
		return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
	}
}
