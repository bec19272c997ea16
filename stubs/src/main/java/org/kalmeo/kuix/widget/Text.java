// Stand-in for the Kuix toolkit's text (not served by any registry): one line of text.
package org.kalmeo.kuix.widget;

import java.util.Vector;

public class Text extends Widget {

	String text = "";

	public Text() {
		tag = "text";
	}

	public Widget setText(String text) {
		this.text = text == null ? "" : text;
		return this;
	}

	public String getText() {
		return text;
	}

	public void addRows(Vector rows) {
		rows.addElement(getText());
	}
}
