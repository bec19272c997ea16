package se.jalrizo.mobile.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of one buffer. The host runs on Java SE, whose MessageDigest does the work.
 */
public class MD5 {
	private final byte[] data;

	public MD5(byte[] data) {
		this.data = data;
	}

	public byte[] doFinal() {
		try {
			return MessageDigest.getInstance("MD5").digest(data);
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	public static String toHex(byte[] hash) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < hash.length; i++) {
			sb.append(Integer.toHexString((hash[i] >> 4) & 0xF)).append(Integer.toHexString(hash[i] & 0xF));
		}
		return sb.toString();
	}
}
