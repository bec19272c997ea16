// Stand-in for the Kuix toolkit's tab folder (not served by any registry): a row of tab labels, the
// current one in brackets, over the current tab's content; left and right switch tabs.
package org.kalmeo.kuix.widget;

import java.util.Vector;

public class TabFolder extends Widget {

	private TabItem current;

	public TabFolder() {
		tag = "tabfolder";
	}

	public void addTabItem(TabItem tabItem) {
		add(tabItem);
		if (current == null) {
			current = tabItem;
		}
	}

	public void setCurrentTabItem(TabItem tabItem) {
		if (tabItem != null && tabItem.parent == this) {
			current = tabItem;
		}
	}

	/** Shows the tab step places to the right (or left when negative). */
	public void switchTab(int step) {
		Widget w = current;
		for (int i = 0; i < (step < 0 ? -step : step) && w != null; i++) {
			Widget previous = null;
			for (Widget c = child; c != null && c != w; c = c.next) {
				previous = c;
			}
			w = step > 0 ? w.next : previous;
		}
		if (w != null) {
			current = (TabItem) w;
			FocusManager fm = getFocusManager();
			if (fm != null) {
				fm.focusFirst();
			}
		}
	}

	public void addRows(Vector rows) {
		StringBuffer sb = new StringBuffer();
		for (Widget w = child; w != null; w = w.next) {
			String label = ((TabItem) w).label;
			sb.append(w == current ? "[" + label + "] " : label + " ");
		}
		rows.addElement(sb.toString().trim());
		if (current != null) {
			current.addRows(rows);
		}
	}

	void addFocusables(Vector focusables) {
		if (current != null) {
			current.addFocusables(focusables);
		}
	}
}
