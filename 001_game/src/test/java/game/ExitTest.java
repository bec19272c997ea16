/*
 * Chooses the sixth main menu entry and waits up to five seconds until the running MIDlet is no
 * longer Tongits.
 */
package game;

import static midlettest.MidletHarness.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitFromTheMainMenuEndsTheMidlet() {
        TongitsScreens.startAtMenu();
        TongitsScreens.choose(5);
        waitFor(() -> !(MIDletBridge.getCurrentMIDlet() instanceof Tongits), 5000);
    }
}
