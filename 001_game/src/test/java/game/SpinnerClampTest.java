/*
 * Presses each spinner past both ends and checks that its value stays between 0 and 5 and that the
 * number text mirrored in the options image follows it.
 */
package game;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class SpinnerClampTest {

    @Test
    public void bothSpinnersStayBetweenZeroAndFiveAndTheirMirrorsFollow() {
        Tongits t = TongitsScreens.startAtMenu();
        // Written before Options opens, so these are the values the screen loads.
        new Settings(0, 0, 3, 3); // Vibrate unticked in an earlier run
        TongitsScreens.choose(3);
        assertFalse(Tongits.getVibrateCheckBox2(t).isSelected());
        assertEquals("no mark beside the unticked box", "", TongitsScreens.text(t.getSvgOptionsImage(), "Number1"));
        TongitsScreens.press(Canvas.DOWN, 7); // sound, stored 3
        // Four steps up from 3 would reach 7, but the value stops at 5.
        TongitsScreens.press(Canvas.RIGHT, 4);
        assertEquals(new Integer(5), Tongits.getSoundVolumeSpinner2(t).getModel().getValue());
        assertEquals("5", TongitsScreens.text(t.getSvgOptionsImage(), "Number2"));
        // Seven steps down from 5 pass 0 and stop there.
        TongitsScreens.press(Canvas.LEFT, 7);
        assertEquals(new Integer(0), Tongits.getSoundVolumeSpinner2(t).getModel().getValue());
        assertEquals("0", TongitsScreens.text(t.getSvgOptionsImage(), "Number2"));

        TongitsScreens.press(Canvas.DOWN, 1); // speed, stored 3
        TongitsScreens.press(Canvas.LEFT, 5);
        assertEquals(new Integer(0), Tongits.getGameSpeedSpinner2(t).getModel().getValue());
        assertEquals("0", TongitsScreens.text(t.getSvgOptionsImage(), "Number3"));
        // Eight steps up from 0 stop at 5.
        TongitsScreens.press(Canvas.RIGHT, 8);
        assertEquals(new Integer(5), Tongits.getGameSpeedSpinner2(t).getModel().getValue());
        assertEquals("5", TongitsScreens.text(t.getSvgOptionsImage(), "Number3"));
    }
}
