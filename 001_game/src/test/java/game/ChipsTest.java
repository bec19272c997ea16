package game;

import static midlettest.MidletHarness.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

import ZalraLia.ZalraLiaService_Stub;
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

        // the buy form is for online profiles only; its call, as the form makes it, is refused
        String records = new ZalraLiaService_Stub().getChips(7, "1234567890123456", "pin", 1000);
        assertTrue(records.length() < 14); // the form's rule for a refused code
        assertEquals("getChips(userID=7, pin=1234567890123456, oldPin=pin, oldMoney=1000)", server.calls().get(1));
        server.stop();
    }
}
