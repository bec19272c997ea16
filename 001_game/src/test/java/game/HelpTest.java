/*
 * Opens help from the main menu and steps through four topics, reading each title from the help
 * image's Level1 element; the fifth step returns to the main menu.
 */
package game;

import static midlettest.MidletHarness.*;
import static org.junit.Assert.*;

import javax.microedition.m2g.SVGImage;

import org.junit.Test;

public class HelpTest {

    @Test
    public void helpShowsEachTopicAndGoesBack() {
        Tongits t = TongitsScreens.startAtMenu();
        TongitsScreens.choose(4);
        assertSame(t.getSvgHelpForm(), current());
        // Fetched once, because every topic is shown by updating this same image.
        SVGImage view = t.getSvgHelpImage();
        TongitsScreens.choose(0);
        assertEquals("GAME OBJECTIVE", TongitsScreens.text(view, "Level1"));
        TongitsScreens.choose(1);
        assertEquals("GAME FLOW", TongitsScreens.text(view, "Level1"));
        TongitsScreens.choose(1);
        assertEquals("GAME CONTROL BUTTONS", TongitsScreens.text(view, "Level1"));
        TongitsScreens.choose(1);
        assertEquals("  ABOUT", TongitsScreens.text(view, "Level1"));
        TongitsScreens.choose(1);
        assertSame(t.getSvgMainMenuForm(), current());
    }
}
