// Stand-in for the Kuix toolkit's list (not served by any registry): a column of list items.
package org.kalmeo.kuix.widget;

public class List extends Widget {

	public List() {
		tag = "list";
	}
}
