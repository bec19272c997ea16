/*
 * Changes every option, saves them with Back and checks a fresh Settings record; it then sets the
 * widgets away from the saved values, reopens Options and expects the stored values back.
 */
package game;

import static midlettest.MidletHarness.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class OptionsTest {

    @Test
    public void savedOptionsComeBackWhenOptionsOpenAgain() {
        Tongits t = TongitsScreens.startAtMenu();
        TongitsScreens.choose(3);
        assertSame(t.getSvgOptionsForm(), current());
        // The first spinner's editor starts out showing 3.
        assertEquals("3", TongitsScreens.text(t.getSvgOptionsImage(), "spinner_0_editor"));

        TongitsScreens.choose(3); // card back 2
        TongitsScreens.choose(3); // vibration off
        TongitsScreens.press(Canvas.DOWN, 1);
        // One step right takes sound from 3 to 4, and the two steps left below take speed from 3
        // to 1.
        TongitsScreens.press(Canvas.RIGHT, 1); // sound 4
        TongitsScreens.press(Canvas.DOWN, 1);
        TongitsScreens.press(Canvas.LEFT, 2); // speed 1
        TongitsScreens.choose(1); // Back saves
        assertSame(t.getSvgMainMenuForm(), current());

        Settings stored = new Settings();
        // The second card back is stored as index 1.
        assertEquals(1, stored.getCardBack());
        assertEquals(0, stored.getVibration());
        assertEquals(4, stored.getSoundLevel());
        assertEquals(1, stored.getGameSpeed());

        // These values differ from the stored ones, so the asserts below pass only if reopening
        // reloads the widgets from the store.
        Tongits.getSoundVolumeSpinner2(t).getModel().setValue(new Integer(0));
        Tongits.peekCardBack2(t).setSelected(false);
        Tongits.getVibrateCheckBox2(t).setSelected(true);
        // FIRE reopens Options, where the focus stayed after Back.
        TongitsScreens.press(Canvas.FIRE, 1); // the focus stayed on Options
        assertEquals(new Integer(4), Tongits.getSoundVolumeSpinner2(t).getModel().getValue());
        assertEquals(new Integer(1), Tongits.getGameSpeedSpinner2(t).getModel().getValue());
        assertTrue(Tongits.peekCardBack2(t).isSelected());
        assertFalse(Tongits.getVibrateCheckBox2(t).isSelected());
    }
}
