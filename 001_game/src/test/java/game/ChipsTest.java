package game;

import static midlettest.MidletHarness.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

import server.ZalraLiaServer;

public class ChipsTest {

    @Test
    public void getMoreChipsAsksForDemoModeAndLeavesTheChips() throws Exception {
        ZalraLiaServer server = ZalraLiaStandIn.start();
        Tongits t = TongitsScreens.startAtMenu();
        TongitsScreens.choose(3); // Options
        TongitsScreens.choose(0); // Get More Chips: not registered, so the unlock form
        waitFor(() -> current() == t.getUnlockCodeForm(), 10000);
        assertEquals(Arrays.asList("gameIsDemoMode(otherPin=9999)"), server.calls());
        assertEquals(1000, Tongits.getChips(t));
        server.stop();
    }
}
