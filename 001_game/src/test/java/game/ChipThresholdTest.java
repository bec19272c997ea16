/*
 * Sets the chips one below each venue's stake and checks the scene's refusal labels, then starts
 * Las Vegas with 4000 chips and expects game speed 3.
 */
package game;

import static midlettest.MidletHarness.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class ChipThresholdTest {

    @Test
    public void eachVenueRefusesOneChipBelowItsStakeAndLasVegasTakesFourThousand() {
        final Tongits t = TongitsScreens.startAtMenu();
        TongitsScreens.choose(0);
        Tongits.setChips(t, 99);
        TongitsScreens.choose(0);
        assertEquals("play in Boracay!", TongitsScreens.text(t.getSvgSceneImage(), "label_2"));
        Tongits.setChips(t, 1999);
        TongitsScreens.choose(1);
        assertEquals("You need >2000 to", TongitsScreens.text(t.getSvgSceneImage(), "label_1"));
        assertEquals("play in Macau!", TongitsScreens.text(t.getSvgSceneImage(), "label_2"));
        Tongits.setChips(t, 3999);
        TongitsScreens.choose(1);
        assertEquals("play in Las Vegas!", TongitsScreens.text(t.getSvgSceneImage(), "label_2"));
        // A refused venue keeps the scene form current, so later menu choices still act on it.
        assertSame(t.getSvgSceneForm(), current());
        Tongits.setChips(t, 4000);
        TongitsScreens.choose(0);
        waitFor(() -> current() != t.getSvgSceneForm(), 5000);
        // The venue level 1 to 3 is kept as the game speed, and Las Vegas is level 3.
        assertEquals(3, Tongits.getGameSpeed(t));
    }
}
