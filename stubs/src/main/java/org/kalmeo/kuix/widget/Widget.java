// Stand-in for the Kuix toolkit's widget (not served by any registry): a node in a tree of widgets
// that the plain canvas draws as rows of text. Author styles are not interpreted.
package org.kalmeo.kuix.widget;

import java.util.Vector;

public class Widget {

	public Widget next;
	Widget parent;
	Widget child;
	Widget lastChild;
	String tag = "widget";
	private String id;

	public Widget add(Widget widget) {
		if (widget != null) {
			widget.remove();
			widget.parent = this;
			if (lastChild == null) {
				child = widget;
			} else {
				lastChild.next = widget;
			}
			lastChild = widget;
		}
		return this;
	}

	/** Takes the widget out of its parent; harmless when it has none. */
	public void remove() {
		Widget oldParent = parent;
		if (oldParent == null) {
			return;
		}
		Widget previous = null;
		for (Widget w = oldParent.child; w != null && w != this; w = w.next) {
			previous = w;
		}
		if (previous == null) {
			oldParent.child = next;
		} else {
			previous.next = next;
		}
		if (oldParent.lastChild == this) {
			oldParent.lastChild = previous;
		}
		parent = null;
		next = null;
		onRemoved(oldParent);
	}

	/** Called after the widget has left its parent. */
	protected void onRemoved(Widget parent) {
	}

	/** Frees what the widget holds; this plain toolkit holds nothing to free. */
	public void cleanUp() {
	}

	public Widget getChild() {
		return child;
	}

	public String getTag() {
		return tag;
	}

	public void parseAuthorStyle(String style) {
	}

	public void setStyleClass(String styleClass) {
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	/** The descendant with this id, or null. */
	public Widget getWidget(String widgetId) {
		for (Widget w = child; w != null; w = w.next) {
			if (widgetId != null && widgetId.equals(w.id)) {
				return w;
			}
			Widget found = w.getWidget(widgetId);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The focus manager of the screen or popup that holds this widget, or null. */
	public FocusManager getFocusManager() {
		return parent == null ? null : parent.getFocusManager();
	}

	public boolean isFocusable() {
		return false;
	}

	public boolean isFocused() {
		FocusManager fm = getFocusManager();
		return fm != null && fm.getFocusedWidget() == this;
	}

	public void requestFocus() {
		FocusManager fm = getFocusManager();
		if (fm != null && isFocusable()) {
			fm.requestFocus(this);
		}
	}

	/** The text the widget shows, its children's texts joined by spaces. */
	public String getText() {
		StringBuffer sb = new StringBuffer();
		for (Widget w = child; w != null; w = w.next) {
			String t = w.getText();
			if (t.length() > 0) {
				sb.append(sb.length() > 0 ? " " : "").append(t);
			}
		}
		return sb.toString();
	}

	/** Appends the rows this widget shows; a focused row starts with "> ". */
	public void addRows(Vector rows) {
		for (Widget w = child; w != null; w = w.next) {
			w.addRows(rows);
		}
	}

	/** Appends the focusable widgets that are on show, in order. */
	void addFocusables(Vector focusables) {
		if (isFocusable()) {
			focusables.addElement(this);
		}
		for (Widget w = child; w != null; w = w.next) {
			w.addFocusables(focusables);
		}
	}
}
