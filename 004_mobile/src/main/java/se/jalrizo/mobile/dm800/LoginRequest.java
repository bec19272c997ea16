/*
 * Builds the login request body: the username, password and phone number with their markup
 * characters escaped, the application version, an empty NfcDetected element when NFC is present,
 * and protocol version 2. escapeXml is also used by TaskMessagePost for the values it inserts.
 */
package se.jalrizo.mobile.dm800;

import se.jalrizo.mobile.NfcHandler;
import se.jalrizo.mobile.TmMIDlet;

public class LoginRequest extends Request {
	String operator;
	String pwd;
	String phoneNumber;
	
	public LoginRequest(String operator, String pwd, String phoneNumber) {
		this.operator = operator;
		this.pwd = pwd;
		this.phoneNumber = phoneNumber;
	}

	public String getData() {
		StringBuffer sb = new StringBuffer();
		sb.append("<MELoginRequest>");
		sb.append("<Username>");
		sb.append(escapeXml(operator));
		sb.append("</Username>");
		sb.append("<Password>");
		sb.append(escapeXml(pwd));
		sb.append("</Password>");
		sb.append("<MENumber>");
		sb.append(escapeXml(phoneNumber));
		sb.append("</MENumber>");
		sb.append("<ApplicationVersion>").append(TmMIDlet.get().getVersion()).append("</ApplicationVersion>");
		if(NfcHandler.isNfcPresent()) {
			sb.append("<NfcDetected />");
		}
		sb.append("<ProtocolVersion>").append(2).append("</ProtocolVersion>");
		sb.append("</MELoginRequest>");
		return sb.toString();
	}

	// Escapes XML markup characters in user-entered text and in the values that the posts carry.
	static String escapeXml(String text) {
		// A null value returns null. Quotes and apostrophes pass through unchanged; for example,
		// "a<b&c" becomes "a&lt;b&amp;c".
		if (text == null) {
			return null;
		}
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '&') {
				out.append("&amp;");
			} else if (c == '<') {
				out.append("&lt;");
			} else if (c == '>') {
				out.append("&gt;");
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}
}
