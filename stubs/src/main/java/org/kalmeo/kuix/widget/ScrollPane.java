// Stand-in for the Kuix toolkit's scroll pane (not served by any registry): its widgets go into an
// inner container tagged "scrollpanecontainer"; the canvas scrolls the whole screen.
package org.kalmeo.kuix.widget;

public class ScrollPane extends Widget {

	private final Widget container = new Widget();

	public ScrollPane() {
		tag = "scrollpane";
		container.tag = "scrollpanecontainer";
		super.add(container);
	}

	public Widget add(Widget widget) {
		container.add(widget);
		return this;
	}

	public void setUseMarkers(boolean useMarkers) {
	}

	public void setShowScrollBar(boolean showScrollBar) {
	}
}
