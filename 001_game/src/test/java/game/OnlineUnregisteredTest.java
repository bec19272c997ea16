/*
 * Starts online play without registering and checks that the server gets exactly one demo mode
 * query, with pin 9999, and that the unlock alert then leads to the unlock form.
 */
package game;

import static midlettest.MidletHarness.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

import server.ZalraLiaServer;

public class OnlineUnregisteredTest {

    @Test
    public void playOnlineAsksForDemoModeThenOpensTheUnlockForm() throws Exception {
        ZalraLiaServer server = ZalraLiaStandIn.start();
        Tongits t = TongitsScreens.startAtMenu();
        TongitsScreens.choose(1); // Play online
        assertSame(t.getSvgSceneForm(), current());
        TongitsScreens.choose(0); // Boracay
        waitFor(() -> current() instanceof Alert && current() == t.getGameUnlockedAlert(), 10000);
        assertEquals("Unlock the Online Game First", t.getGameUnlockedAlert().getString());
        // Checked once the alert shows, the call list must hold that single query and nothing
        // else.
        assertEquals(Arrays.asList("gameIsDemoMode(otherPin=9999)"), server.calls());
        command("Ok");
        assertSame(t.getUnlockCodeForm(), current());
        server.stop();
    }
}
