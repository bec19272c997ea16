package se.jalrizo.mobile.ui;

import org.kalmeo.kuix.widget.Widget;

/**
 * A plain container of widgets.
 */
public class Container extends Widget {

	public Container() {
	}

	/** The flag asks for a vertical list; the plain canvas shows every container's rows in turn. */
	public Container(boolean vertical) {
	}
}
