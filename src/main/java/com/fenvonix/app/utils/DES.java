/*
 * Encrypts and decrypts strings for the backend's token with DES in CBC mode; cipher builds the
 * Cipher for either mode from the key string.
 */
package com.fenvonix.app.utils;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES/CBC/PKCS5Padding with the key's first 8 UTF-8 bytes as both key and IV; the cipher text
 * travels as standard Base64. The backend makes the `casting` token the same way.
 */
public class DES {

	private static Cipher cipher(int mode, String key) throws Exception {
		byte[] k = key.getBytes("UTF-8");
		Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
		// DESKeySpec and the IV read only the first 8 key bytes, so longer keys are cut short and
		// keys under 8 bytes throw.
		c.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k)), new IvParameterSpec(k, 0, 8));
		return c;
	}

	public static String encode(String key, String data) throws Exception {
		// A null or short key makes this throw, so the caller must handle the exception.
		return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes("UTF-8")));
	}

	/** The plain text, or "" when data is null, not Base64 or not made with this key. */
	public static String decodeValue(String key, String data) {
		try {
			return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(data)), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
