// Stand-in for the Kuix toolkit's screen (not served by any registry): a title, the widgets below it,
// the commands of the left and right soft keys (a key with several opens a menu), and key shortcuts.
package org.kalmeo.kuix.widget;

import java.util.Hashtable;
import java.util.Vector;

public class Screen extends Widget {

	private final FocusManager focusManager = new FocusManager(this);
	private final Vector leftCommands = new Vector();
	private final Vector rightCommands = new Vector();
	private final Hashtable shortcuts = new Hashtable();
	private String title = "";

	public Screen() {
		tag = "screen";
	}

	public FocusManager getFocusManager() {
		return focusManager;
	}

	public void setTitle(String title) {
		this.title = title == null ? "" : title;
	}

	public String getTitle() {
		return title;
	}

	/** Adds a command {label, action} to the left or right soft key. */
	public void addCommand(boolean left, String label, String action) {
		removeCommand(action);
		(left ? leftCommands : rightCommands).addElement(new String[] { label, action });
	}

	public void removeCommand(String action) {
		for (int side = 0; side < 2; side++) {
			Vector commands = side == 0 ? leftCommands : rightCommands;
			for (int i = commands.size() - 1; i >= 0; i--) {
				if (((String[]) commands.elementAt(i))[1].equals(action)) {
					commands.removeElementAt(i);
				}
			}
		}
	}

	public void removeAllCommands() {
		leftCommands.removeAllElements();
		rightCommands.removeAllElements();
	}

	/** Makes the key (a KuixCanvas key code) run the action on this screen. */
	public void addShortcut(int kuixKeyCode, String action) {
		shortcuts.put(new Integer(kuixKeyCode), action);
	}

	/** The action of the key (a KuixCanvas key code), or null. */
	public String getShortcutAction(int kuixKeyCode) {
		return (String) shortcuts.get(new Integer(kuixKeyCode));
	}

	/** The commands {label, action} of the left or right soft key, in the order added. */
	public Vector getCommands(boolean left) {
		return left ? leftCommands : rightCommands;
	}
}
