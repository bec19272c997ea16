// Stand-in for the Kuix toolkit's text field (not served by any registry): one row showing the
// value (a password as stars); firing it edits the value in the phone's own text box.
package org.kalmeo.kuix.widget;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import org.kalmeo.kuix.core.Kuix;

public class TextField extends ActionWidget implements CommandListener {

	private String title = "";
	private String text = "";
	private int constraints;
	private TextBox editor;

	public TextField() {
		tag = "textfield";
	}

	/** The editor's title. */
	public void setTitle(String title) {
		this.title = title;
	}

	public Widget setText(String text) {
		this.text = text == null ? "" : text;
		return this;
	}

	public String getText() {
		return text;
	}

	/** TextField constraints of javax.microedition.lcdui, such as PASSWORD. */
	public void setConstraints(int constraints) {
		this.constraints = constraints;
	}

	public void addRows(Vector rows) {
		String shown = text;
		if ((constraints & javax.microedition.lcdui.TextField.PASSWORD) != 0) {
			shown = "****************************************************************".substring(0, Math.min(64, text.length()));
		}
		rows.addElement((isFocused() ? "> " : "  ") + "[" + shown + "]");
	}

	/** Opens the phone's text box on the value. */
	public boolean processActionEvent() {
		editor = new TextBox(title, text, 64, constraints);
		editor.addCommand(new Command("OK", Command.OK, 1));
		editor.addCommand(new Command("Cancel", Command.CANCEL, 2));
		editor.setCommandListener(this);
		Kuix.getDisplay().setCurrent(editor);
		return true;
	}

	public void commandAction(Command c, Displayable d) {
		if (c.getCommandType() == Command.OK) {
			setText(editor.getString());
		}
		editor = null;
		Kuix.getDisplay().setCurrent(Kuix.getCanvas());
	}
}
