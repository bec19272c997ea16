/*
 * Drives the menu to the avatar camera form, captures a picture and saves it, then reads the
 * stored record back through a fresh AvatarData and checks it holds 2500 values.
 */
package game;

import static midlettest.MidletHarness.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;

import org.junit.Test;

public class AvatarTest {

    @Test
    public void capturedAvatarIsSavedInTheStore() {
        Tongits t = TongitsScreens.startAtMenu();
        TongitsScreens.choose(3);
        TongitsScreens.choose(1); // Setup Avatar
        waitFor(() -> current() instanceof Form && current() == t.getCameraForm(), 5000);
        assertEquals(1, t.getCameraForm().size());
        command("Capture");
        waitFor(() -> current() == t.getCameraResultForm(), 5000);
        // After a capture the result form holds two items, against the camera form's single item.
        assertEquals(2, ((Form) current()).size());
        command("Save Avatar");
        waitFor(() -> "Your avatar has been saved.".equals(Tongits.getCameraAlert2(t).getString()), 5000);

        AvatarData stored = new AvatarData();
        stored.loadUserAvatar();
        assertEquals(2500, stored.getAvatarArrayData().length);
    }
}
