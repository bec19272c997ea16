/*
 * Starts the MIDlet, fires Exit, and waits up to five seconds until the current MIDlet is no
 * longer a HelloMIDlet.
 */
package hello;

import static midlettest.MidletHarness.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class HelloMIDletExitTest {

	@Test
	public void exitEndsTheMidlet() {
		start("hello.HelloMIDlet");
		command("Exit");
		waitFor(() -> !(MIDletBridge.getCurrentMIDlet() instanceof HelloMIDlet), 5000);
	}
}
