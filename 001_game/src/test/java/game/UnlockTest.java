package game;

import static midlettest.MidletHarness.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

import server.ZalraLiaServer;

public class UnlockTest {

    @Test
    public void aGameCodeIsSentWithValidatePinAndRefused() throws Exception {
        ZalraLiaServer server = ZalraLiaStandIn.start();
        Tongits t = TongitsScreens.startAtMenu();
        TongitsScreens.choose(1); // Play online
        TongitsScreens.choose(0); // Boracay: not registered, so the unlock form
        waitFor(() -> current() instanceof Alert && current() == t.getGameUnlockedAlert(), 10000);
        command("Ok");

        t.getGameCodeTextField().setString("1234567890123456");
        t.getUserNameTextField().setString("Tester");
        command("Ok");
        assertSame(t.getGameUnlockedAlert(), current());
        assertEquals("Serial code is invalid", t.getGameUnlockedAlert().getString());
        // Index 1 is the second call the server recorded, carrying the entered code and name.
        assertEquals("validatePin(pin=1234567890123456, newName=MTester, location=1, offlineCounter=1, oldMoney=1000)",
            server.calls().get(1));
        assertFalse(Tongits.isOnline(t));
        assertEquals(1, new UserData().getNumberOfRecord()); // no online profile was stored

        command("Ok");
        assertSame(t.getUnlockCodeForm(), current());
        t.getGameCodeTextField().setString("");
        command("Ok");
        assertEquals("Code should be 16 characters", t.getGameUnlockedAlert().getString());
        // The call count staying at two shows the empty code was rejected before any request was
        // sent.
        assertEquals(2, server.calls().size());
        server.stop();
    }
}
