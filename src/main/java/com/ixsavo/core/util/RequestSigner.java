/*
 * Computes the lowercase hex MD5 digest of a UTF-8 text, optionally followed by the bytes of a
 * stream; sign hashes the text alone by passing no stream.
 */
package com.ixsavo.core.util;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * XPS 请求签名：MD5(密钥 + XPS-KEY [+ 请求体或路径])，小写十六进制，填入 XPS-SIGN。
 */
public final class RequestSigner {
	private static RequestSigner instance = null;

	public static RequestSigner getInstance() {
		if (instance == null) {
			instance = new RequestSigner();
		}
		return instance;
	}

	public static String sign(String text) {
		return signStream(text, null);
	}

	public static String signStream(String prefix, InputStream stream) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(prefix.getBytes("UTF-8"));
			if (stream != null) {
				byte[] buffer = new byte[4096];
				int n;
				try {
					while ((n = stream.read(buffer)) > 0) {
						md5.update(buffer, 0, n);
					}
				} finally {
					// The stream is closed here even when reading fails, so a caller hands it over
					// and must not reuse it.
					stream.close();
				}
			}
			StringBuilder hex = new StringBuilder(32);
			for (byte b : md5.digest()) {
				// Masking each nibble with 0xf undoes sign extension, so byte -1 gives f and f;
				// 0x0a keeps its leading zero, which makes the result always 32 characters.
				hex.append(Character.forDigit((b >> 4) & 0xf, 16));
				hex.append(Character.forDigit(b & 0xf, 16));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (IOException e) {
			Logger.getInstance().logError("RequestSigner.signStream", e);
			return null;
		}
	}
}
