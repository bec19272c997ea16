// Stand-in for the Kuix toolkit's text area (not served by any registry): text over several rows;
// a styled text breaks rows at <br/> and drops its other tags.
package org.kalmeo.kuix.widget;

import java.util.Vector;

public class TextArea extends Text {

	private boolean styled;

	public TextArea() {
		tag = "textarea";
	}

	public void setStyled(boolean styled) {
		this.styled = styled;
	}

	public String getText() {
		if (!styled) {
			return text;
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			int end = c == '<' ? text.indexOf('>', i) : -1;
			if (end < 0) {
				sb.append(c);
			} else {
				if (text.substring(i, end).startsWith("<br")) {
					sb.append('\n');
				}
				i = end;
			}
		}
		return sb.toString();
	}

	public void addRows(Vector rows) {
		String t = getText();
		int start = 0;
		for (int nl; (nl = t.indexOf('\n', start)) >= 0; start = nl + 1) {
			rows.addElement(t.substring(start, nl));
		}
		rows.addElement(t.substring(start));
	}
}
