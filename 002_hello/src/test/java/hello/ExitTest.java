/*
 * Starts the backup MIDlet, fires its Exit command, and waits up to five seconds for the
 * emulator's current MIDlet to change.
 */
package hello;

import static hello.Phone.*;
import static midlettest.MidletHarness.*;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitEndsTheMidlet() {
        start();
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        command("Exit");
        waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet, 5000);
    }
}
