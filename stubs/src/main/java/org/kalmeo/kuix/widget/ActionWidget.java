// Stand-in for the Kuix toolkit's action widget (not served by any registry): a focusable widget
// that sends an action string when it is fired and another when it gains the focus.
package org.kalmeo.kuix.widget;

import org.kalmeo.kuix.core.Kuix;

public class ActionWidget extends FocusableWidget {

	private String onAction;
	private String onFocus;

	public void setOnAction(String onAction) {
		this.onAction = onAction;
	}

	public void setOnFocus(String onFocus) {
		this.onFocus = onFocus;
	}

	protected void onFocus() {
		Kuix.callActionMethod(onFocus);
	}

	/** Sends the onAction string; false when there is none. */
	public boolean processActionEvent() {
		if (onAction == null) {
			return false;
		}
		Kuix.callActionMethod(onAction);
		return true;
	}
}
