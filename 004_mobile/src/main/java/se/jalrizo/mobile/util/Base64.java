package se.jalrizo.mobile.util;

/**
 * Base64 with the standard alphabet, as the DM800 framing needs it. The host runs on Java SE,
 * which does the work.
 */
public class Base64 {

	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(String text) {
		return java.util.Base64.getDecoder().decode(text);
	}
}
