/*
 * Starts the game at its main menu and checks two things: the shared wait screen ran the image
 * preload task without failure, and the six menu buttons are drawn top to bottom in the expected
 * order.
 */
package game;

import static midlettest.MidletHarness.*;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeMap;

import org.junit.Test;
import org.netbeans.microedition.lcdui.WaitScreen;

public class StartTest {

    @Test
    public void startShowsTheWaitScreenThenTheMainMenu() {
        Tongits t = TongitsScreens.startAtMenu();
        WaitScreen wait = Tongits.getCommonWaitScreen2(t);
        // assertSame requires the very task object the MIDlet holds to be bound to the wait
        // screen, not just an equal one.
        assertSame(t.getPreLoadImageTask(), wait.getTask());
        assertFalse(wait.getTask().hasFailed());
        assertEquals("Play offline", TongitsScreens.text(t.getSvgMenuImage(), "button_0_text"));
        // drawn top to bottom in the order Down walks them (the menu tests choose 2 to 5)
        TreeMap<Double, String> drawn = new TreeMap<>();
        // Each button body's y attribute is a TreeMap key, so values() yields the button texts
        // sorted by height; two buttons sharing a y would overwrite one another and fail the list
        // check.
        for (int k = 0; k < 6; k++) {
            String y = t.getSvgMenuImage().getDocument().getElementById("button_" + k + "_body").getAttribute("y");
            drawn.put(Double.valueOf(y), TongitsScreens.text(t.getSvgMenuImage(), "button_" + k + "_text"));
        }
        assertEquals(Arrays.asList("Play offline", "Play online", "Chip leaders", "Options", "Help", "Exit"),
                new ArrayList<>(drawn.values()));
    }
}
