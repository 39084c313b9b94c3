package com.cahd.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the outside triple-DES helper that Util.encrypt and Util.decrypt call: a working
 * DESede cipher with a key of its own, cipher text passed around as Base64 text.
 */
public class DES3 {

	private static final byte[] KEY = "staff-stand-in-des3-key!".getBytes(StandardCharsets.US_ASCII);

	private Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(KEY, "DESede"));
		return cipher;
	}

	public byte[] createEncryptor(String plainText) throws Exception {
		return cipher(Cipher.ENCRYPT_MODE).doFinal(plainText.getBytes(StandardCharsets.UTF_8));
	}

	public byte[] createDecryptor(byte[] cipherBytes) throws Exception {
		return cipher(Cipher.DECRYPT_MODE).doFinal(cipherBytes);
	}

	public String byteToString(byte[] bytes) {
		return Base64.getEncoder().encodeToString(bytes);
	}

	public byte[] stringToByte(String text) {
		return Base64.getDecoder().decode(text);
	}
}
