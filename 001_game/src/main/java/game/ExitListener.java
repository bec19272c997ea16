/*
 * Ends the application whenever its SVG component fires an action, by passing the event straight
 * to the MIDlet's exit routine.
 */
package game;

import org.netbeans.microedition.svg.SVGActionListener;
import org.netbeans.microedition.svg.SVGComponent;

final class ExitListener implements SVGActionListener {

	private final Tongits tongits;

	/**
	 * Listener for the application exit event.
	 */
	ExitListener(Tongits game) {
		this.tongits = game;
	}

	public final void actionPerformed(final SVGComponent component) {
		tongits.exitMIDlet();
	}
}
