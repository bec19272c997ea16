// Stand-in for the Kuix toolkit's focusable widget (not served by any registry).
package org.kalmeo.kuix.widget;

public class FocusableWidget extends Widget {

	public boolean isFocusable() {
		return true;
	}

	/** Called when the widget gains the focus. */
	protected void onFocus() {
	}
}
