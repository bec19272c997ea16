package game;

import static midlettest.MidletHarness.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.netbeans.microedition.lcdui.WaitScreen;

public class StartTest {

    @Test
    public void startShowsTheWaitScreenThenTheMainMenu() {
        Tongits t = TongitsScreens.startAtMenu();
        WaitScreen wait = Tongits.getCommonWaitScreen2(t);
        assertSame(t.getPreLoadImageTask(), wait.getTask());
        assertFalse(wait.getTask().hasFailed());
        assertEquals("Play offline", TongitsScreens.text(t.getSvgMenuImage(), "button_0_text"));
    }
}
