// Stand-in for the Kuix toolkit's tab item (not served by any registry): one tab of a tab folder.
package org.kalmeo.kuix.widget;

public class TabItem extends Widget {

	String label = "";

	public TabItem() {
		tag = "tabitem";
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
