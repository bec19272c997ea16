// Stand-in for the Kuix toolkit's entry point (not served by any registry): holds the canvas and
// the frame handler, and turns an action string "name(arg,...)" into a frame message.
package org.kalmeo.kuix.core;

import java.util.Vector;

import javax.microedition.lcdui.Display;

import org.kalmeo.util.frame.FrameHandler;

public final class Kuix {

	private static KuixCanvas canvas;
	private static Display display;
	private static final FrameHandler frameHandler = new FrameHandler();

	private Kuix() {
	}

	/** Makes the canvas the toolkit's one canvas and shows it. */
	public static void initialize(Display phoneDisplay, KuixCanvas kuixCanvas) {
		canvas = kuixCanvas;
		display = phoneDisplay;
		display.setCurrent(kuixCanvas);
	}

	public static Display getDisplay() {
		return display;
	}

	/** The canvas, or null before initialize. */
	public static KuixCanvas getCanvas() {
		return canvas;
	}

	public static FrameHandler getFrameHandler() {
		return frameHandler;
	}

	/**
	 * Sends the action "name" or "name(a,b,...)" to the frames as the message name with the
	 * arguments a, b, ... (an empty array when there are none). Returns true if a frame consumed it.
	 */
	public static boolean callActionMethod(String action) {
		if (action == null) {
			return false;
		}
		int open = action.indexOf('(');
		if (open < 0) {
			return frameHandler.processMessage(action, new Object[0]);
		}
		int close = action.lastIndexOf(')');
		String inner = action.substring(open + 1, close < open ? action.length() : close);
		Vector args = new Vector();
		int start = 0;
		for (int comma; (comma = inner.indexOf(',', start)) >= 0; start = comma + 1) {
			args.addElement(inner.substring(start, comma));
		}
		args.addElement(inner.substring(start));
		Object[] arguments = new Object[args.size()];
		args.copyInto(arguments);
		return frameHandler.processMessage(action.substring(0, open), arguments);
	}
}
