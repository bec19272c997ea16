/*
 * Plays offline from the menu and checks the venue screen: the stored $1000 shows, Las Vegas is
 * refused for too few chips, and Boracay opens the game canvas.
 */
package game;

import static midlettest.MidletHarness.*;
import static org.junit.Assert.*;

import logic.TongitsGameCanvas;

import org.junit.Test;

public class VenueTest {

    @Test
    public void tooFewChipsAreRefusedAndEnoughStartsTheGame() {
        Tongits t = TongitsScreens.startAtMenu();
        TongitsScreens.choose(0); // Play offline
        assertSame(t.getSvgSceneForm(), current());
        assertEquals("$1000", TongitsScreens.text(t.getSvgSceneImage(), "label_0"));
        TongitsScreens.choose(2); // Las Vegas
        assertEquals("You need >4000 to", TongitsScreens.text(t.getSvgSceneImage(), "label_1"));
        assertEquals("play in Las Vegas!", TongitsScreens.text(t.getSvgSceneImage(), "label_2"));
        // Two more downs from Las Vegas wrap past the last venue back to the first.
        TongitsScreens.choose(2); // wraps round to Boracay
        waitFor(() -> current() instanceof TongitsGameCanvas, 10000);
    }
}
