/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as hex text.
 */
package se.jalrizo.mobile.util;

import java.io.UnsupportedEncodingException;

import se.jalrizo.mobile.EventLog;

public class CryptoUtil {

	public static String md5Sum(final String text) {
		try {
			final MD5 md5 = new MD5(text.getBytes("UTF-8"));
			final byte[] md5hashBytes = md5.doFinal();

			return MD5.toHex(md5hashBytes);

		} catch (final UnsupportedEncodingException e) {
			EventLog.addError("Failed to create MD5", e);
			// If UTF-8 encoding fails, the error is logged and an empty string is returned instead
			// of throwing.
			return "";
		}
	}
}
