package game;

import static midlettest.MidletHarness.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Form;

import org.junit.Test;

import server.ZalraLiaServer;

public class ChipsTest {

    @Test
    public void getMoreChipsAsksForDemoModeAndLeavesTheChips() throws Exception {
        ZalraLiaServer server = ZalraLiaStandIn.start();
        Tongits t = TongitsScreens.startAtMenu();
        TongitsScreens.choose(3); // Options
        TongitsScreens.choose(0); // Get More Chips: not registered, so the unlock form
        // the getter is asked only once a Form shows, so this thread never builds the form alongside the event thread
        waitFor(() -> current() instanceof Form && current() == t.getUnlockCodeForm(), 10000);
        assertEquals(Arrays.asList("gameIsDemoMode(otherPin=9999)"), server.calls());
        assertEquals(1000, Tongits.getChips(t));
        server.stop();
    }
}
