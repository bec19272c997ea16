// Stand-in for the Kuix toolkit's list item (not served by any registry): one row of a list.
package org.kalmeo.kuix.widget;

import java.util.Vector;

public class ListItem extends ActionWidget {

	public ListItem() {
		tag = "listitem";
	}

	public void addRows(Vector rows) {
		rows.addElement((isFocused() ? "> " : "  ") + getText());
	}
}
