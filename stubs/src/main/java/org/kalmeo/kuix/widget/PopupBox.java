// Stand-in for the Kuix toolkit's popup box (not served by any registry): a box over the screen with
// content, an optional progress gauge and buttons. A button fires by its shortcut key, or by the fire
// key when focused, and removes the popup first. A popup with a duration removes itself after it.
package org.kalmeo.kuix.widget;

import java.util.Vector;

import org.kalmeo.kuix.core.KuixCanvas;

public class PopupBox extends ActionWidget {

	/** Milliseconds before the popup removes itself; -1 for never. */
	protected int duration = -1;
	private final FocusManager focusManager = new FocusManager(this);
	private int progress = -1;
	private int[] shortcutKeyCodes = new int[0];
	private Widget[] buttons = new Widget[0];

	public PopupBox() {
		tag = "popupbox";
	}

	public FocusManager getFocusManager() {
		return focusManager;
	}

	public boolean isFocusable() {
		return false;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getDuration() {
		return duration;
	}

	/** The content: a widget, or a text. */
	public void setContent(Object content) {
		add(content instanceof Widget ? (Widget) content : new TextArea().setText(String.valueOf(content)));
	}

	/** The gauge's value from 0 to 100; -1 for none. */
	public void setProgress(int progress) {
		this.progress = progress;
	}

	/** One button per label, with its shortcut key (a KuixCanvas key code) and its action. */
	public void setButtons(String[] labels, int[] shortcutKeyCodes, String[] onActions) {
		int n = labels == null ? 0 : labels.length;
		this.shortcutKeyCodes = new int[n];
		buttons = new Widget[n];
		for (int i = 0; i < n; i++) {
			ListItem button = new ListItem();
			button.add(new Text().setText(labels[i]));
			button.setOnAction(onActions == null ? null : onActions[i]);
			this.shortcutKeyCodes[i] = shortcutKeyCodes == null ? 0 : shortcutKeyCodes[i];
			buttons[i] = button;
			add(button);
		}
	}

	/** Handles a key while this is the top popup. */
	public void processKey(int kuixKey) {
		for (int i = 0; i < buttons.length; i++) {
			if (shortcutKeyCodes[i] == kuixKey) {
				fire(buttons[i]);
				return;
			}
		}
		if (kuixKey == KuixCanvas.KEY_UP || kuixKey == KuixCanvas.KEY_DOWN) {
			focusManager.moveFocus(kuixKey == KuixCanvas.KEY_UP ? -1 : 1);
		} else if (kuixKey == KuixCanvas.KEY_FIRE && focusManager.getFocusedWidget() instanceof ActionWidget) {
			fire(focusManager.getFocusedWidget());
		}
	}

	private void fire(Widget button) {
		remove();
		((ActionWidget) button).processActionEvent();
	}

	public void addRows(Vector rows) {
		super.addRows(rows);
		if (progress >= 0) {
			rows.addElement("[" + "##########".substring(0, progress / 10) + "          ".substring(progress / 10) + "]");
		}
	}
}
