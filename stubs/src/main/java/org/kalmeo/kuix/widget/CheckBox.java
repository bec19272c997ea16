// Stand-in for the Kuix toolkit's check box (not served by any registry): a row with a box before
// its text; the fire key ticks or unticks it and sends its onSelect or onUnselect action.
package org.kalmeo.kuix.widget;

import java.util.Vector;

import org.kalmeo.kuix.core.Kuix;

public class CheckBox extends ActionWidget {

	private boolean selected;
	private String onSelect;
	private String onUnselect;

	public CheckBox() {
		tag = "checkbox";
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setOnSelect(String onSelect) {
		this.onSelect = onSelect;
	}

	public void setOnUnselect(String onUnselect) {
		this.onUnselect = onUnselect;
	}

	public boolean processActionEvent() {
		selected = !selected;
		Kuix.callActionMethod(selected ? onSelect : onUnselect);
		return true;
	}

	public void addRows(Vector rows) {
		rows.addElement((isFocused() ? "> " : "  ") + (selected ? "[x] " : "[ ] ") + getText());
	}
}
