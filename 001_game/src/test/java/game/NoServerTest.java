/*
 * Unlocks while the server runs, then stops it so each online job fails; each job's error code
 * must show in the error alert, and Ok returns to the main menu.
 */
package game;

import static midlettest.MidletHarness.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import server.ZalraLiaServer;

public class NoServerTest {

    /**
     * Waits up to ten seconds for the error alert, checks its exact text and dismisses it; the
     * main menu must be current straight after Ok.
     */
    private static void showsAndBackToMenu(Tongits t, String message) {
        waitFor(() -> current() instanceof Alert && current() == t.getErrorMsgAlert(), 10000);
        assertEquals(message, t.getErrorMsgAlert().getString());
        command("Ok");
        assertSame(t.getSvgMainMenuForm(), current());
    }

    @Test
    public void withoutTheServerEachJobShowsTheNetworkProblemAndTheMenuStays() throws Exception {
        ZalraLiaServer server = ZalraLiaStandIn.start();
        Tongits t = TongitsScreens.startAtMenu();
        TongitsScreens.choose(1); // Play online
        TongitsScreens.choose(0); // Boracay: the unlock form
        waitFor(() -> current() instanceof Alert && current() == t.getGameUnlockedAlert(), 10000);
        command("Ok");
        // Stopped only after the unlock alert, so the demo mode check before it still gets an
        // answer.
        server.stop();
        ZalraLiaStandIn.nothingListening();

        t.getGameCodeTextField().setString("1234567890123456");
        t.getUserNameTextField().setString("Tester");
        command("Ok"); // unlock
        showsAndBackToMenu(t, "Network connection problem: 11");
        TongitsScreens.choose(0); // Play online (the focus stayed on it)
        TongitsScreens.choose(0); // Boracay
        showsAndBackToMenu(t, "Network connection problem: 12");
        TongitsScreens.choose(2); // Options
        TongitsScreens.choose(0); // Get More Chips
        showsAndBackToMenu(t, "Network connection problem: 14");
        // One step up from where the focus stayed on Options reaches Chip leaders.
        TongitsScreens.press(Canvas.UP, 1);
        TongitsScreens.choose(0); // Chip leaders
        showsAndBackToMenu(t, "Network connection problem: 17");
    }
}
