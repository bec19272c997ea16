// Stand-in for the Kuix toolkit's frame (not served by any registry): a receiver of action messages.
package org.kalmeo.util.frame;

public interface Frame {

	/** Handles an action; returning false means consumed, so frames below do not get it. */
	boolean onMessage(Object identifier, Object[] arguments);

	/** Called when the frame leaves the frame handler. */
	void onRemoved();
}
