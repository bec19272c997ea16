// Stand-in for the Kuix toolkit's frame handler (not served by any registry): a stack of frames that
// receive each action message, the top frame first.
package org.kalmeo.util.frame;

import java.util.Vector;

public class FrameHandler {

	private final Vector frames = new Vector();

	/** Puts the frame on top of the stack (moving it there if it is already held). */
	public void pushFrame(Frame frame) {
		frames.removeElement(frame);
		frames.addElement(frame);
	}

	public void removeFrame(Frame frame) {
		if (frames.removeElement(frame)) {
			frame.onRemoved();
		}
	}

	/** Hands the message to the frames from the top down until one returns false; true if one did. */
	public boolean processMessage(Object identifier, Object[] arguments) {
		Frame[] stack = new Frame[frames.size()];
		frames.copyInto(stack);
		for (int i = stack.length - 1; i >= 0; i--) {
			if (!stack[i].onMessage(identifier, arguments)) {
				return true;
			}
		}
		return false;
	}
}
