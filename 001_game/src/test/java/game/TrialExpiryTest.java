package game;

import static midlettest.MidletHarness.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.netbeans.microedition.svg.SVGForm;

import server.ZalraLiaServer;

public class TrialExpiryTest {

    /** Ends the MIDlet and launches it again, as the user does; the record stores stay. */
    private static Tongits relaunch() {
        // Keeping the old instance lets the wait tell the new MIDlet apart from the one still
        // registered.
        final Object before = MIDletBridge.getCurrentMIDlet();
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        waitFor(() -> MIDletBridge.getCurrentMIDlet() != before && current() != null, 10000);
        final Tongits t = (Tongits) MIDletBridge.getCurrentMIDlet();
        waitFor(() -> current() instanceof SVGForm && current() == t.getSvgMainMenuForm(), 20000);
        return t;
    }

    @Test
    public void twentyLaunchesAreAllowedThenEitherGameShowsTheExpiryAlert() throws Exception {
        ZalraLiaServer server = ZalraLiaStandIn.start();
        Tongits t = TongitsScreens.startAtMenu();
        // startAtMenu was launch one, so this loop reaches twenty, which must still be inside the
        // trial.
        for (int launch = 2; launch <= 20; launch++) {
            t = relaunch();
        }
        assertFalse(Tongits.isTrialExpired(t));
        t = relaunch();
        assertTrue(Tongits.isTrialExpired(t));

        final Tongits expired = t;
        TongitsScreens.choose(1); // Play online
        waitFor(() -> current() instanceof Alert && current() == expired.getGameExpiredAlert(), 10000);
        // Only the demo-mode query reaches the server on this path, and it must be the only
        // recorded call.
        assertEquals(Arrays.asList("gameIsDemoMode(otherPin=9999)"), server.calls());
        command("Ok");
        assertSame(t.getUnlockCodeForm(), current());
        command("Back");

        // without the server the network problem is reported, then the expiry alert still shows
        server.stop();
        // A port that was just closed refuses connections, so the request fails without reaching a
        // server.
        ZalraLiaStandIn.nothingListening();
        // After Play online, Up moves the focus back to Play offline before it is fired.
        TongitsScreens.press(Canvas.UP, 1);
        TongitsScreens.choose(0); // Play offline
        // The wait needs both the expiry alert on screen and the error alert holding the network
        // message.
        waitFor(() -> current() == expired.getGameExpiredAlert()
            && "Network connection problem: 16".equals(expired.getErrorMsgAlert().getString()), 10000);
    }
}
