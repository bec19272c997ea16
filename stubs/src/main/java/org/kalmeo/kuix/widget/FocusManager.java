// Stand-in for the Kuix toolkit's focus manager (not served by any registry): the focused widget of
// a screen or popup, moved by the up and down keys.
package org.kalmeo.kuix.widget;

import java.util.Vector;

public class FocusManager {

	private final Widget root;
	private Widget focused;

	FocusManager(Widget root) {
		this.root = root;
	}

	public Widget getFocusedWidget() {
		return focused;
	}

	void requestFocus(Widget widget) {
		focused = widget;
		if (widget instanceof FocusableWidget) {
			((FocusableWidget) widget).onFocus();
		}
	}

	/** Focuses the next (step 1) or previous (step -1) focusable widget on show. */
	public void moveFocus(int step) {
		Vector all = new Vector();
		root.addFocusables(all);
		if (all.isEmpty()) {
			return;
		}
		int i = all.indexOf(focused);
		i = i < 0 ? 0 : Math.max(0, Math.min(all.size() - 1, i + step));
		if (all.elementAt(i) != focused) {
			requestFocus((Widget) all.elementAt(i));
		}
	}

	/** Focuses the first focusable widget when none of those on show has the focus. */
	void focusFirst() {
		Vector all = new Vector();
		root.addFocusables(all);
		if (!all.isEmpty() && !all.contains(focused)) {
			requestFocus((Widget) all.elementAt(0));
		}
	}
}
