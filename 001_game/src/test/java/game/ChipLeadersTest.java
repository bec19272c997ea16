/*
 * Opens Chip leaders against the server started by ZalraLiaStandIn and checks three things: the
 * only call is getChipLeaders with user id 0, the first board row stays empty under its header,
 * and back returns to the main menu.
 */
package game;

import static midlettest.MidletHarness.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;
import org.netbeans.microedition.svg.SVGForm;

import server.ZalraLiaServer;

public class ChipLeadersTest {

    @Test
    public void chipLeadersShowTheServersEmptyBoard() throws Exception {
        ZalraLiaServer server = ZalraLiaStandIn.start();
        Tongits t = TongitsScreens.startAtMenu();
        TongitsScreens.choose(2); // Chip leaders
        // The wait passes over the main menu and allows ten seconds, as the first chip leader form
        // shows only once the server has answered.
        waitFor(() -> current() instanceof SVGForm && current() != t.getSvgMainMenuForm() && current() == t.getSvgChipLeader1(), 10000);
        // with no online or demo profile there is no user to validate
        assertEquals(Arrays.asList("getChipLeaders(myID=0, otherPin=555555)"), server.calls());
        assertEquals("Name", TongitsScreens.text(t.getSvgChipLeaderImage(), "Level1"));
        assertEquals("", TongitsScreens.text(t.getSvgChipLeaderImage(), "Name1"));
        TongitsScreens.choose(0); // back
        assertSame(t.getSvgMainMenuForm(), current());
        server.stop();
    }
}
